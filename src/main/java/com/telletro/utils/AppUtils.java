/*
 * Wraps one private SharedPreferences file, named by PREFS, with typed getters and setters, plus a
 * connectivity check. Getters return a fallback when a key is absent: "{}" for the JSON values, so
 * callers can always build a JSONObject, and "" for the token. Setters use apply, which updates
 * the in-memory values at once and writes to disk in the background, so a read right after a write
 * sees the new value.
 */
package com.telletro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check and the app's stored values, kept in SharedPreferences.
 */
public class AppUtils {
    public static final String PREFS = "app_prefs";

    /**
     * Also used by the core package's AppUtils, so both read and write this same file.
     */
    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, giving false.
        return info != null && info.isConnected();
    }

    /**
     * The stored push token, "" when none is stored.
     */
    public static String getFcmRegistrationKey(Context context) {
        return prefs(context).getString("fcm_registration_key", "");
    }

    public static String getMasterData(Context context) {
        return prefs(context).getString("master_data", "{}");
    }

    public static void setMasterData(Context context, String value) {
        prefs(context).edit().putString("master_data", value).apply();
    }

    public static void setMerchantId(Context context, String value) {
        prefs(context).edit().putString("merchant_id", value).apply();
    }

    public static String getSelectedOutlet(Context context) {
        return prefs(context).getString("selected_outlet", "{}");
    }

    public static void setSelectedOutlet(Context context, String value) {
        prefs(context).edit().putString("selected_outlet", value).apply();
    }

    public static void setUserId(Context context, String value) {
        prefs(context).edit().putString("user_id", value).apply();
    }

    public static String getMerchantCustomSettings(Context context) {
        return prefs(context).getString("merchant_custom_settings", "{}");
    }
}
