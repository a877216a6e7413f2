/* Stand-in for NetEase's IM UI kit (an IM service's screens, not served). */
package com.netease.nim.uikit.constructor.helper;

/** Customises the P2P and team session screens; the stand-in's screens have nothing to customise. */
public class SessionHelper {
    private static boolean sInitialized;

    public static void init() {
        sInitialized = true;
    }
}
