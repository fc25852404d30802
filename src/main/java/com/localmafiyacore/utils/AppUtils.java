/*
 * Writes the merchant category level into the app's SharedPreferences file, so the core package
 * and the app share one store.
 */
package com.localmafiyacore.utils;

import android.content.Context;

/**
 * Stored values of the core package, kept with the app's own.
 */
public class AppUtils {
    public static void setMerchantCategoryLevel(Context context, String value) {
        com.telletro.utils.AppUtils.prefs(context).edit().putString("merchant_category_level", value).apply();
    }
}
