/*
 * Drives the app under Robolectric as a script and prints what a user would see. run launches
 * SplashActivity with a launcher intent and chat extras from system properties. It waits for the
 * splash to start an activity or show a toast, then performs each comma-separated tap in turn. The
 * fields screen, dialog and toasts hold the current activity, the last dialog printed and the
 * toast count already printed, so follow reports only what changed after each step. show and texts
 * print an activity's title, extras and visible texts; find locates the view to tap.
 */
package com.telletro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telletro.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command, run as `mvn test -Dtest=Run [-Dtap=A,B] [-DchatId=.. -DsenderId=.. -DreciverId=..]`.
 * It does the host's part: launches the splash as the launcher would, starts each activity the app
 * asks for, prints each screen, toast and dialog, and taps the views showing the given texts in turn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class Run {
    Activity screen;
    AlertDialog dialog;
    int toasts;

    @Test
    public void run() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Only the properties given are added, so absent ones stay out of the extras instead of
        // arriving as null.
        for (String key : new String[]{"chatId", "senderId", "reciverId"}) {
            if (System.getProperty(key) != null) {
                intent.putExtra(key, System.getProperty(key));
            }
        }
        show(Robolectric.buildActivity(SplashActivity.class, intent).setup().get());
        // Polls up to 100 times, sleeping 100 ms of real time for the background request, then
        // advancing the paused main looper 100 ms. It stops once the splash starts an activity or
        // a toast appears, so the wait is about 10 s at most.
        for (int i = 0; i < 100 && shadowOf(screen).peekNextStartedActivity() == null
                && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        follow();
        // With no tap property the default "" splits into one empty string, which is skipped.
        for (String text : System.getProperty("tap", "").split(",")) {
            if (text.isEmpty()) {
                continue;
            }
            System.out.println("> tap \"" + text + "\"");
            // A showing dialog receives the taps; otherwise the current screen's window is
            // searched.
            View view = find(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView(), text);
            if (view == null) {
                System.out.println("  nothing shows \"" + text + "\"");
                // Stops the whole run, skipping later taps, once a text is not found.
                return;
            }
            // Climbs from the matched text to its nearest clickable ancestor, such as a row whose
            // child TextView holds the text; if none is clickable, the top view is clicked.
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
            // One second of main looper time lets posted work run before follow reads the result.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            follow();
        }
    }

    /** Prints what the step brought: a toast, a dialog, and each screen the app started. */
    void follow() throws Exception {
        // Compared with the count already printed, so each toast step is reported once; only the
        // latest toast's text prints even if several appeared.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        // A dialog that differs from the last one printed is printed once, and later taps go to it
        // while it shows.
        if (ShadowAlertDialog.getLatestAlertDialog() != dialog) {
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("  dialog:");
            texts(dialog.getWindow().getDecorView());
        }
        // getNextStartedActivity consumes the intent, so each start is handled once.
        Intent next = shadowOf(screen).getNextStartedActivity();
        // An intent without a component, such as a store link, has no activity class to build, so
        // only its action and data are printed.
        if (next != null && next.getComponent() == null) {
            System.out.println("  starts " + next.getAction() + " " + next.getDataString());
        } else if (next != null) {
            // Builds the named activity with the very same intent, so all its extras reach it.
            show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
        } else if (screen.isFinishing()) {
            // A finished screen with no successor stays current, so later taps still search its
            // views.
            System.out.println("  (" + screen.getClass().getSimpleName() + " finished)");
        } else {
            show(screen);
        }
    }

    void show(Activity activity) {
        screen = activity;
        // Idling first lets posted layout and adapter work run, so the texts are present when
        // printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        Bundle extras = activity.getIntent().getExtras();
        for (String key : extras == null ? new String[0] : extras.keySet().toArray(new String[0])) {
            System.out.println("  extra " + key + " = " + extras.get(key));
        }
        texts(activity.findViewById(android.R.id.content));
    }

    void texts(View view) {
        // Skips views that are not visible, together with their whole subtrees.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  | " + ((TextView) view).getText());
        }
        // Depth-first in child order, so texts print in tree order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i));
        }
    }

    View find(View view, String text) {
        // Matches the whole text exactly and only on a shown view; the first depth-first match
        // wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
