package com.dranonex.framework.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Third-party sign-in through ShareSDK.
 */
public class ShareSDKAuthUtils {

    /**
     * Asks the platform for its signed-in user; the listener gets the answer.
     */
    public static void getAuthUserInfo(Platform platform, PlatformActionListener listener) {
        platform.setPlatformActionListener(listener);
        platform.showUser(null);
    }
}
