/* Stand-in for NetEase's IM UI kit (an IM service's screens, not served). */
package com.netease.nim.uikit.common;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * Holds the application context and the account in static fields.
 */
public class NimCache {
    private static Context sContext;
    private static String sAccount;

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setAccount(String account) {
        sAccount = account;
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        return new StatusBarNotificationConfig();
    }
}
