package com.landaria.clusterEHome.constants;

import android.content.Context;

import com.netease.nim.uikit.common.NimCache;
import com.netease.nimlib.sdk.SDKOptions;

import java.io.File;

/**
 * Options of the NetEase IM SDK.
 */
public class NimSDKOptionConfig {

    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();
        options.sdkStorageRootPath = getAppCacheDir(context);
        options.statusBarNotificationConfig = NimCache.getNotificationConfig();
        return options;
    }

    /**
     * The IM folder in the app's cache (external when there is one).
     */
    public static String getAppCacheDir(Context context) {
        File cache = context.getExternalCacheDir();
        if (cache == null) {
            cache = context.getCacheDir();
        }
        return cache.getAbsolutePath() + "/nim";
    }
}
