/* Stand-in for NetEase's IM SDK (an IM server, not served): a small in-memory server. */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;

public class NIMClient {
    private static SDKOptions sOptions;
    private static boolean sNotification;
    private static boolean sRevokeNotification;
    private static StatusBarNotificationConfig sStatusBarConfig;

    /** With saved credentials the SDK logs in by itself. */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        sOptions = options;
        if (loginInfo != null) {
            NimServer.login(loginInfo);
        }
    }

    /**
     * Only stores the flag, so no status-bar notification is ever shown here, unlike the NIM SDK,
     * which turns its notifications on or off.
     */
    public static void toggleNotification(boolean on) {
        sNotification = on;
    }

    public static void toggleRevokeMessageNotification(boolean on) {
        sRevokeNotification = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        sStatusBarConfig = config;
    }

    /**
     * Serves only these three services and throws for any other, where the NIM SDK serves many;
     * team creation here ignores the postscript and every field but Name.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        if (service == TeamService.class) {
            return (T) (TeamService) (fields, type, postscript, members) ->
                    NimServer.createTeam(String.valueOf(fields.get(TeamFieldEnum.Name)), type, members);
        }
        if (service == MsgService.class) {
            return (T) new MsgService() {
                @Override
                public int getTotalUnreadCount() {
                    return NimServer.unread()[1];
                }

                @Override
                public void clearAllUnreadCount() {
                    NimServer.unread()[1] = 0;
                }
            };
        }
        if (service == SystemMessageService.class) {
            return (T) new SystemMessageService() {
                @Override
                public int querySystemMessageUnreadCountBlock() {
                    return NimServer.unread()[0];
                }

                @Override
                public void resetSystemMessageUnreadCount() {
                    NimServer.unread()[0] = 0;
                }
            };
        }
        throw new IllegalArgumentException("no such service: " + service);
    }
}
