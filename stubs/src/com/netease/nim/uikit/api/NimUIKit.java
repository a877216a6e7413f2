/* Stand-in for NetEase's IM UI kit (an IM service's screens, not served). */
package com.netease.nim.uikit.api;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.business.session.activity.SessionActivity;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class NimUIKit {
    private static Context sContext;
    private static UIKitOptions sOptions;
    private static Object sLocationProvider;
    private static Object sCustomPushContentProvider;
    private static Object sOnlineStateContentProvider;
    private static MsgForwardFilter sMsgForwardFilter;
    private static MsgRevokeFilter sMsgRevokeFilter;
    private static final List<String> SESSIONS = new ArrayList<>();

    public static void init(Context context, UIKitOptions options) {
        sContext = context.getApplicationContext();
        sOptions = options;
    }

    public static UIKitOptions getOptions() {
        return sOptions;
    }

    public static void setLocationProvider(Object provider) {
        sLocationProvider = provider;
    }

    public static void setCustomPushContentProvider(Object provider) {
        sCustomPushContentProvider = provider;
    }

    public static void setOnlineStateContentProvider(Object provider) {
        sOnlineStateContentProvider = provider;
    }

    public static void setMsgForwardFilter(MsgForwardFilter filter) {
        sMsgForwardFilter = filter;
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
        sMsgRevokeFilter = filter;
    }

    /**
     * Answers at once, on the caller's thread, from the in-memory server and never calls
     * onException; the NIM UI kit's login runs asynchronously and returns a future.
     */
    public static void login(LoginInfo info, RequestCallback<LoginInfo> callback) {
        int code = NimServer.login(info);
        if (code == 200) {
            callback.onSuccess(info);
        } else {
            callback.onFailed(code);
        }
    }

    public static void logout() {
        NimServer.logout();
    }

    public static void startP2PSession(Context context, String account) {
        startP2PSession(context, account, null);
    }

    public static void startP2PSession(Context context, String account, IMMessage anchor) {
        startSession(context, "p2p", account, anchor);
    }

    public static void startTeamSession(Context context, String teamId) {
        startTeamSession(context, teamId, null);
    }

    public static void startTeamSession(Context context, String teamId, IMMessage anchor) {
        startSession(context, "team", teamId, anchor);
    }

    /**
     * Opens one generic screen for both session types and keeps the recent list itself; the NIM UI
     * kit opens separate P2P and team message screens.
     */
    private static void startSession(Context context, String type, String id, IMMessage anchor) {
        String session = type + ":" + id;
        SESSIONS.remove(session);
        SESSIONS.add(0, session);
        context.startActivity(new Intent(context, SessionActivity.class)
                .putExtra(SessionActivity.EXTRA_TYPE, type)
                .putExtra(SessionActivity.EXTRA_ID, id)
                .putExtra(SessionActivity.EXTRA_ANCHOR, anchor)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The sessions opened so far, newest first, as type:id. */
    public static List<String> getSessions() {
        return new ArrayList<>(SESSIONS);
    }

    public interface MsgForwardFilter {
        boolean shouldIgnore(IMMessage message);
    }

    public interface MsgRevokeFilter {
        boolean shouldIgnore(IMMessage message);
    }
}
