/* Stand-in for NetEase's IM UI kit (an IM service's screens, not served). */
package com.netease.nim.uikit.constructor.helper;

/** Customises the chat-room screens; the stand-in's screens have nothing to customise. */
public class ChatRoomSessionHelper {
    private static boolean sInitialized;

    public static void init() {
        sInitialized = true;
    }
}
