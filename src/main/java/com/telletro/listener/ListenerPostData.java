/*
 * Callback pair for AsyncPostDataResponseNoProgress: one receives the response body, the other an
 * error message.
 */
package com.telletro.listener;

/**
 * Receives the result of a POST request, tagged with the data code the caller gave it.
 */
public interface ListenerPostData {
    void onPostRequestSucess(int dataCode, String response);

    void onPostRequestFailed(int dataCode, String response);
}
