package com.landaria.clusterEHome.modules;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.alibaba.weex.plugin.annotation.WeexModule;
import com.landaria.clusterEHome.App;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.NimCache;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.constructor.SessionsActivity;
import com.netease.nim.uikit.constructor.helper.UserUpdateHelper;
import com.netease.nim.uikit.constructor.utils.Preferences;
import com.netease.nim.uikit.constructor.utils.UserPreferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Exposed to Weex pages as "IMActionEvent". Callbacks here get a plain status string unless noted
 * otherwise.
 */
@WeexModule(name = "IMActionEvent")
public class NimModule extends WXModule {
    private static final String TAG = "NIM";

    @JSMethod
    public void IMLogin(String account, String token, final JSCallback callback) {
        LogUtil.e(TAG, "account->" + account);

        // Account and token are saved only after the server accepts them, so a failed login keeps
        // the credentials that were saved before.
        NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                LogUtil.e(TAG, "登录成功");
                NimCache.setAccount(account);
                Preferences.saveUserAccount(account);
                Preferences.saveUserToken(token);
                // The page's callback answers once, so it is kept for "loginSuccess" and the
                // permission request's Boolean goes to no page.
                requestPermissions(null);
                initNotificationConfig();
                if (callback != null) {
                    callback.invoke("loginSuccess");
                }
            }

            @Override
            public void onFailed(int code) {
                // Both branches only log. Any failure code reaches JS as the same "loginFailed".
                if (code == 302 || code == 404) {
                    LogUtil.e(TAG, "登录失败" + code);
                } else {
                    LogUtil.e(TAG, "登录失败->" + code);
                }
                if (callback != null) {
                    callback.invoke("loginFailed");
                }
            }

            @Override
            public void onException(Throwable throwable) {
                LogUtil.e(TAG, "登陆异常");
                if (callback != null) {
                    callback.invoke("loginException");
                }
            }
        });
    }

    /**
     * Asks for storage, camera and microphone in one prompt; RxPermissions emits one Boolean, true
     * only when all four are granted. Without a UI context nothing is requested and no Boolean is
     * ever sent.
     */
    public void requestPermissions(final JSCallback callback) {
        if (mWXSDKInstance.getUIContext() != null) {
            // The UI context must be an Activity for this cast to succeed.
            RxPermissions rxPermissions = new RxPermissions((Activity) mWXSDKInstance.getUIContext());
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (callback != null) {
                                callback.invoke(aBoolean);
                            }

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void initNotificationConfig() {
        // 初始化消息提醒配置
        NIMClient.toggleNotification(true);

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // A saved config takes priority over the default. On first run the default is stored, so
        // later logins read that same config back.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = NimCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }

        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    /**
     * 打开会话列表
     */
    @JSMethod
    public void IMSessionList() {
        Intent intent = new Intent(App.getInstance(), SessionsActivity.class);
        // Needed because the activity is started from the application context, not from an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);
    }

    /**
     * 进入对话
     * @param account 用户标识
     */
    @JSMethod
    public void IMP2P(String account, IMMessage anchor) {
        if (anchor == null) {
            NimUIKit.startP2PSession(App.getInstance(), account);
        } else {
            NimUIKit.startP2PSession(App.getInstance(), account, anchor);
        }
        /**
         * 设置消息转发、撤回过滤
         */
        NimUIKit.setMsgForwardFilter(message -> false);
        // Like the forward filter above, this returns false for every message. Both filters are
        // set again on every call, after the session has started.
        NimUIKit.setMsgRevokeFilter(message -> false);
    }

    /**
     * 创建群组 - 普通群
     * @param teamName 群组名
     * @param postscript 备注
     * @param accountIds 邀请群成员 userId 标识
     */
    @JSMethod
    public void createTeam(String teamName, String postscript, List<String> accountIds, final JSCallback callback) {
        // Always a normal team, and the name is the only team field set.
        TeamTypeEnum type = TeamTypeEnum.Normal;

        HashMap<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.Name, teamName);
        // 创建群
        NIMClient.getService(TeamService.class).createTeam(fields, type, postscript, accountIds).
                setCallback(new RequestCallback<CreateTeamResult>() {
                    @Override
                    public void onSuccess(CreateTeamResult createTeamResult) {
                        if (callback != null) {
                            // On success JS gets the CreateTeamResult object itself, not a status
                            // string.
                            callback.invoke(createTeamResult);
                        }
                    }

                    @Override
                    public void onFailed(int i) {
                        if (callback != null) {
                            callback.invoke("createTeamFailed");
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        if (callback != null) {
                            callback.invoke("createTeamException");
                        }
                    }
                });
    }

    @JSMethod
    public void startTeamChat(String teamId, IMMessage anchor) {
        if (anchor == null) {
            NimUIKit.startTeamSession(App.getInstance(), teamId);
        } else {
            NimUIKit.startTeamSession(App.getInstance(), teamId, anchor);
        }
    }

    @JSMethod
    public void upDateUserInfo(String type, String userInfo, final JSCallback callback) {
        // Any type other than "name" or "avatar" leaves the field null, and it is still passed to
        // the helper.
        UserInfoFieldEnum field = null;
        Map<String, Object> fields = new HashMap<String, Object>(1);
        if ("name".equals(type)) {
            field = UserInfoFieldEnum.Name;
        } else if ("avatar".equals(type)) {
            field = UserInfoFieldEnum.AVATAR;
        }

        UserUpdateHelper.update(field, userInfo, new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                // Only RES_SUCCESS counts as success. Every other code, with or without an
                // exception, reports "upDateFailed".
                if (code == ResponseCode.RES_SUCCESS) {
                    if (callback != null) {
                        callback.invoke("upDateSuccess");
                    }
                } else {
                    if (callback != null) {
                        callback.invoke("upDateFailed");
                    }
                }
            }
        });
    }

    /**
     * 退出云信登录
     */
    @JSMethod
    public void nimLogout() {
        NimUIKit.logout();
    }

    /**
     * 未读消息数量
     */
    @JSMethod
    public void nimUnreadCount(final JSCallback callback) {
        int unreadNum = NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountBlock();
        int countByTags = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        if (callback != null) {
            Map<String, Object> map = new HashMap<>();
            // The total adds the system-message and session unread counts. For example, 2 system
            // messages plus 5 chat messages report 7.
            map.put("unreadNum", unreadNum + countByTags);
            callback.invoke(map);
        }
    }

    /**
     * 设置所有未读消息为已读
     */
    @JSMethod
    public void setAllMsgRead() {
        // Clears both counters that nimUnreadCount adds together.
        NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
        NIMClient.getService(MsgService.class).clearAllUnreadCount();
    }
}
