/* Stand-in for NetEase's IM SDK (an IM server, not served): a small in-memory server. */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An account's first login sets its token; a later one with another token, or an empty account or
 * token, fails with 302. Calls that need a login fail with 403 without one.
 */
public class NimServer {
    private static final Map<String, String> TOKENS = new HashMap<>();
    private static final Map<String, Team> TEAMS = new HashMap<>();
    private static final Map<String, Map<UserInfoFieldEnum, Object>> USER_INFO = new HashMap<>();
    private static final Map<String, int[]> UNREAD = new HashMap<>();
    private static String sAccount;
    private static int sTeamIds = 1000;

    public static synchronized int login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return ResponseCode.RES_EUIDPASS;
        }
        String token = TOKENS.get(info.getAccount());
        if (token != null && !token.equals(info.getToken())) {
            return ResponseCode.RES_EUIDPASS;
        }
        TOKENS.put(info.getAccount(), info.getToken());
        sAccount = info.getAccount();
        return ResponseCode.RES_SUCCESS;
    }

    public static synchronized void logout() {
        sAccount = null;
    }

    /** The account logged in now, or null. */
    public static synchronized String getAccount() {
        return sAccount;
    }

    static synchronized InvocationFuture<CreateTeamResult> createTeam(String name, TeamTypeEnum type, List<String> invitees) {
        if (sAccount == null) {
            return new InvocationFuture<>(ResponseCode.RES_FORBIDDEN, null);
        }
        List<String> members = new ArrayList<>();
        members.add(sAccount);
        if (invitees != null) {
            members.addAll(invitees);
        }
        Team team = new Team(String.valueOf(++sTeamIds), name, type, sAccount, members);
        TEAMS.put(team.getId(), team);
        return new InvocationFuture<>(ResponseCode.RES_SUCCESS, new CreateTeamResult(team));
    }

    public static synchronized Team getTeam(String id) {
        return TEAMS.get(id);
    }

    public static synchronized int updateUserInfo(UserInfoFieldEnum field, Object value) {
        if (sAccount == null) {
            return ResponseCode.RES_FORBIDDEN;
        }
        if (field == null || value == null) {
            return ResponseCode.RES_EPARAM;
        }
        USER_INFO.computeIfAbsent(sAccount, a -> new HashMap<>()).put(field, value);
        return ResponseCode.RES_SUCCESS;
    }

    public static synchronized Object getUserInfo(String account, UserInfoFieldEnum field) {
        Map<UserInfoFieldEnum, Object> info = USER_INFO.get(account);
        return info == null ? null : info.get(field);
    }

    /** Messages that reach an account while it is away: system notices and session messages. */
    public static synchronized void deliver(String account, int system, int session) {
        int[] unread = UNREAD.computeIfAbsent(account, a -> new int[2]);
        unread[0] += system;
        unread[1] += session;
    }

    /** [system, session] unread for the account logged in; none without a login. */
    static synchronized int[] unread() {
        return sAccount == null ? new int[2] : UNREAD.computeIfAbsent(sAccount, a -> new int[2]);
    }
}
