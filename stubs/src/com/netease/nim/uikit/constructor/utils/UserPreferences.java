/* Stand-in for NetEase's IM UI kit (an IM service's screens, not served). */
package com.netease.nim.uikit.constructor.utils;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/** The user's notification settings, in SharedPreferences. */
public class UserPreferences {
    /**
     * Keeps the status-bar config as JSON in Preferences' file; with nothing saved, the config
     * reads null and the toggle reads true.
     */
    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_STATUS_BAR_CONFIG = "status_bar_config";

    public static boolean getNotificationToggle() {
        return Preferences.sp().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    public static StatusBarNotificationConfig getStatusConfig() {
        String json = Preferences.sp().getString(KEY_STATUS_BAR_CONFIG, null);
        return json == null ? null : JSON.parseObject(json, StatusBarNotificationConfig.class);
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        Preferences.sp().edit().putString(KEY_STATUS_BAR_CONFIG, JSON.toJSONString(config)).commit();
    }
}
