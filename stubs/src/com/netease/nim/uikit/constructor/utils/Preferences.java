/* Stand-in for NetEase's IM UI kit (an IM service's screens, not served). */
package com.netease.nim.uikit.constructor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.uikit.common.NimCache;

/** The saved login, in SharedPreferences. */
public class Preferences {
    /**
     * Keeps the account and token in the nim_preferences file, reached through NimCache's context,
     * so NimCache.setContext must run first.
     */
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        sp().edit().putString(KEY_USER_ACCOUNT, account).commit();
    }

    public static String getUserAccount() {
        return sp().getString(KEY_USER_ACCOUNT, null);
    }

    public static void saveUserToken(String token) {
        sp().edit().putString(KEY_USER_TOKEN, token).commit();
    }

    public static String getUserToken() {
        return sp().getString(KEY_USER_TOKEN, null);
    }

    static SharedPreferences sp() {
        return NimCache.getContext().getSharedPreferences("nim_preferences", Context.MODE_PRIVATE);
    }
}
