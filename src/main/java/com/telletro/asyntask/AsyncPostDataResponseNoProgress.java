/*
 * Runs one form POST on AsyncTask's background thread and reports back on the main thread through
 * the ListenerPostData that the context must implement. doInBackground builds the body and sends
 * it. It sets failed and returns a message instead of the body when the status is 400 or higher or
 * an IOException occurs. onPostExecute reads that flag to pick the callback, and dataCode passes
 * through untouched so one listener can tell its requests apart.
 */
package com.telletro.asyntask;

import android.content.Context;
import android.os.AsyncTask;

import com.telletro.listener.ListenerPostData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import org.apache.http.NameValuePair;

/**
 * POSTs the params form-encoded to the url off the main thread, with no progress dialog, as soon as
 * it is made. The body goes to the context's onPostRequestSucess; an unreachable server or an error
 * status goes to onPostRequestFailed.
 */
public class AsyncPostDataResponseNoProgress extends AsyncTask<Void, Void, String> {
    Context context;
    int dataCode;
    List<NameValuePair> params;
    String url;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs the two in that order.
     */
    boolean failed;

    public AsyncPostDataResponseNoProgress(Context context, int dataCode, List<NameValuePair> params, String url) {
        this.context = context;
        this.dataCode = dataCode;
        this.params = params;
        this.url = url;
        // execute runs inside the constructor, so every field must be assigned before it; each
        // instance sends exactly one request.
        execute();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair pair : params) {
                // Names and values are URL-encoded as UTF-8 and pairs are joined by &, e.g.
                // vendorid=101&devicetoken=; an empty value still yields key=.
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(pair.getName(), "UTF-8"))
                        .append("=").append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            int status = connection.getResponseCode();
            // getInputStream throws for error statuses, so the code is checked first and the
            // failure message carries it, e.g. Server error 500.
            if (status >= 400) {
                failed = true;
                return "Server error " + status;
            }
            try (InputStream in = connection.getInputStream()) {
                // The \A delimiter matches only at input start, so one next() returns the whole
                // body; an empty body gives "" via hasNext.
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                return scanner.hasNext() ? scanner.next() : "";
            }
        } catch (IOException e) {
            failed = true;
            // Covers failures to connect, send or read, including a refused connection.
            return "Unable to reach the server";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // The cast throws ClassCastException if the context does not implement ListenerPostData.
        if (failed) {
            ((ListenerPostData) context).onPostRequestFailed(dataCode, result);
        } else {
            ((ListenerPostData) context).onPostRequestSucess(dataCode, result);
        }
    }
}
