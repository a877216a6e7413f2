/* Stand-in for NetEase's IM UI kit (an IM service's screens, not served). */
package com.netease.nim.uikit.api;

public class UIKitOptions {
    public String appCacheDir;
}
