/*
 * Tests the splash screen against a local HttpServer that records the posted form and answers with
 * a prepared reply and status. Each test sets reply, and status where needed, before start
 * launches the splash and advances the main looper one second so the response is handled. Together
 * they check the posted fields, the stored values, and which screen follows for one or several
 * outlets with or without a stored outlet. They also cover the update dialog for a refused version
 * and the messages for server and network failures.
 */
package com.telletro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.animation.RotateAnimation;

import com.sun.net.httpserver.HttpServer;
import com.telletro.R;
import com.telletro.utils.AppUtils;

import java.net.InetSocketAddress;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Two outlets; a1 comes first and differs from the A1 stored in one test only in letter case.
     */
    static final String TWO = "[{outlet_id:'a1',shop_name:'Fresh'},{outlet_id:'B2'}]";
    Context context = RuntimeEnvironment.getApplication();
    HttpServer server;
    /**
     * posted holds the last body the server received; reply and status shape its answer.
     */
    String posted, reply;
    int status = 200;

    /**
     * Wraps outlets in the reply shape the splash reads: commandResult with success 1 and data
     * holding category level, vendor info, sliders and the outlet tree.
     */
    static String reply(String outlets) {
        return "{commandResult:{success:1,data:{merchantCategoryLevel:'2',vendorInfo:{name:'Pizza'},"
                + "merchantSliders:[{image:'s.png'}],outletFilterTree:" + outlets + "}}}";
    }

    /** Answers the splash's request itself, on url_base's port; the task runs as it is made. */
    @Before
    public void serve() throws Exception {
        // Running AsyncTask work inline makes the request finish during setup, with onPostExecute
        // posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A fixed port; setup fails if another process already holds it.
        server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/mobileshopfiltertree", exchange -> {
            posted = new String(exchange.getRequestBody().readAllBytes());
            // reply.length() counts chars, which equals the byte count only for ASCII replies like
            // these.
            exchange.sendResponseHeaders(status, reply.length());
            exchange.getResponseBody().write(reply.getBytes());
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    SplashActivity start(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // One second of looper time lets the posted result and any delayed work run before
        // assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    @Test
    public void severalOutletsAndNoneStoredOpenLocationSelection() throws Exception {
        reply = reply(TWO);
        SplashActivity splash = start(new Intent());

        assertTrue(shadowOf((View) splash.findViewById(R.id.logo_image)).getAnimations().get(0) instanceof RotateAnimation);
        // Exact body, field order included; devicetoken is empty because no push token is stored.
        assertEquals("vendorid=101&versioncode=10&devicetoken=&device_type=1&app_type=2", posted);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LocationSelectionActivity.class.getName(), next.getComponent().getClassName());
        // Extras are the reply's JSON re-serialized with quoted keys, as org.json's toString
        // writes them.
        assertEquals("{\"name\":\"Pizza\"}", next.getStringExtra("vendorInfo"));
        assertEquals("[{\"image\":\"s.png\"}]", next.getStringExtra("merchantSliders"));
        assertEquals("Pizza Corner", next.getStringExtra("name"));
        // No chatId was given here and none appears, unlike the one-outlet test, where a missing
        // reciverId arrives as "".
        assertNull(next.getStringExtra("chatId"));
        assertTrue(splash.isFinishing());
        // This is the app's AppUtils reading the value the core package's setter wrote into the
        // same file.
        assertEquals("2", AppUtils.prefs(context).getString("merchant_category_level", null));
        assertEquals("101", AppUtils.prefs(context).getString("merchant_id", null));
        assertEquals(2, new JSONObject(AppUtils.getMasterData(context)).getJSONArray("outletFilterTree").length());
    }

    @Test
    public void severalOutletsWithOneStoredReplaceItAndOpenLanding() throws Exception {
        reply = reply(TWO);
        // Stored A1 and the reply's a1 differ only in case; the test expects them to match and the
        // stored outlet replaced by the fresh entry.
        AppUtils.setSelectedOutlet(context, "{outlet_id:'A1',shop_name:'Old'}");
        SplashActivity splash = start(new Intent());

        assertEquals(LandingActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Fresh", new JSONObject(AppUtils.getSelectedOutlet(context)).getString("shop_name"));
    }

    @Test
    public void oneOutletIsSelectedAndChatExtrasHandedOn() throws Exception {
        // A single outlet leads straight to LandingActivity.
        reply = reply("[{outlet_id:'c3'}]");
        SplashActivity splash = start(new Intent().putExtra("chatId", "7").putExtra("senderId", "8"));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("chatId"));
        assertEquals("8", next.getStringExtra("senderId"));
        // reciverId was not given, yet arrives as "" when other chat extras are present.
        assertEquals("", next.getStringExtra("reciverId"));
        assertEquals("c3", new JSONObject(AppUtils.getSelectedOutlet(context)).getString("outlet_id"));
    }

    @Test
    public void refusedVersionAsksToUpdate() {
        // success 0 makes the splash toast the reply's message and show an update dialog.
        reply = "{commandResult:{success:0,message:'Please update'}}";
        // A stored user id lets the test check that the positive button clears it.
        AppUtils.setUserId(context, "u1");
        SplashActivity splash = start(new Intent());
        assertEquals("Please update", ShadowToast.getTextOfLatestToast());

        // Robolectric lets any intent start by default, so the store link is recorded as started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing update clears user_id to "" and broadcasts the logout action.
        assertEquals("", AppUtils.prefs(context).getString("user_id", null));
        assertEquals("com.package.ACTION_LOGOUT", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals("market://details?id=com.telletro", shadowOf(splash).getNextStartedActivity().getDataString());

        String web = "https://play.google.com/store/apps/details?id=com.telletro";
        // With activity checks on, only the web link resolves, so the store link fails to start
        // and the web page is opened instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(web, shadowOf(splash).getNextStartedActivity().getDataString());

        // A fresh splash shows a new dialog; its negative button finishes the splash.
        splash = start(new Intent());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failuresShowTheMessageAndNoNetworkSendsNothing() {
        // Status 500 with any body gives the task's server error message as the toast.
        reply = "oops";
        status = 500;
        start(new Intent());
        assertEquals("Server error 500", ShadowToast.getTextOfLatestToast());

        // Stopping the server makes the connection fail, giving the unreachable message.
        server.stop(0);
        start(new Intent());
        assertEquals("Unable to reach the server", ShadowToast.getTextOfLatestToast());

        // Reset, so any request from the next start would show up here.
        posted = null;
        // With no active network, isNetworkAvailable returns false and nothing is sent, so posted
        // stays null.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start(new Intent());
        assertNull(posted);
    }
}
