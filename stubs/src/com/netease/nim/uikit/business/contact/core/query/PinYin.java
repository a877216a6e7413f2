/* Stand-in for NetEase's IM UI kit (an IM service's screens, not served). */
package com.netease.nim.uikit.business.contact.core.query;

import android.content.Context;

/** Sorting of contacts by pinyin; this stand-in has no table and sorts by the names as they are. */
public class PinYin {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static boolean validate() {
        return sContext != null;
    }
}
