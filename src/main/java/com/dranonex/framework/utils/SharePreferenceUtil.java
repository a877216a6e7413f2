package com.dranonex.framework.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Values the app keeps in its default SharedPreferences.
 */
public class SharePreferenceUtil {

    public static String getStringExtra(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }
}
