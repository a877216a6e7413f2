/*
 * Starts the app's third-party services whenever a process is created: the Baidu map SDK with
 * GCJ02 coordinates, JPush with debug mode off, NetEase NIM with auto-login from saved
 * credentials, and Bugly upgrade and crash reporting. The instance is kept in a static field so
 * getInstance can return it. NIM itself is initialized in every process, but its pinyin,
 * notification and UI kit setup run only in the main process through initNimSdk.
 */
package com.landaria.clusterEHome;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.dranonex.framework.BMWXApplication;
import com.landaria.clusterEHome.constants.NimSDKOptionConfig;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.contact.core.query.PinYin;
import com.netease.nim.uikit.common.NimCache;
import com.netease.nim.uikit.constructor.helper.ChatRoomSessionHelper;
import com.netease.nim.uikit.constructor.helper.SessionHelper;
import com.netease.nim.uikit.constructor.utils.Preferences;
import com.netease.nim.uikit.constructor.utils.UserPreferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;

public class App extends BMWXApplication {

    /**
     * Assigned in onCreate after the parent's setup, so getInstance returns null until the
     * application has been created.
     */
    private static App mInstance;

    public static App getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        //初始化百度地图容器
        SDKInitializer.initialize(this);
        SDKInitializer.setCoordType(CoordType.GCJ02);
        // 初始化极光推送
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // SDK初始化（启动后台服务，若已经存在用户登录信息， SDK 将完成自动登录）
        NimCache.setContext(this);
        // getLoginInfo returns null unless both the saved account and token are non-empty, and in
        // that case NIM starts without an automatic login.
        NIMClient.init(this, getLoginInfo(), NimSDKOptionConfig.getSDKOptions(this));
        // 以下逻辑只在主进程初始化时执行
        if (NIMUtil.isMainProcess(this)) {
            initNimSdk();
        }

        // The Bugly timings are in milliseconds: the upgrade module waits 12 s after start, and
        // the check period is 15 s.
        Beta.initDelay = 12000;
        Bugly.init(getApplicationContext(), "BUGLY_APP_ID", true);
        Beta.upgradeCheckPeriod = 15000;
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setAppChannel("CHANNEL_RELEASE");  //设置渠道
        strategy.setAppReportDelay(20000);   //20s
        CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", false, strategy);
    }

    public void initNimSdk() {
        // 初始化拼音，默认大陆区
        PinYin.init(this);
        PinYin.validate();
        // System notifications follow the user's saved toggle, while notifications for revoked
        // messages are always turned off.
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
        NIMClient.toggleRevokeMessageNotification(false);
        // 初始化UIKit模块
        initUIKit();
    }

    /**
     * 初始化云信UIKit模块
     */
    private void initUIKit() {
        // 初始化UIKit
        NimUIKit.init(this, buildUIKitOptions());

        //设置地理位置提供者。如果需要发送地理位置消息，该参数必须提供。如果不需要，可以忽略。
        NimUIKit.setLocationProvider(null);

        // IM 会话窗口的定制初始化。
        SessionHelper.init();

        // 聊天室聊天窗口的定制初始化。
        ChatRoomSessionHelper.init();

        // 自定义推送文案提供者
        NimUIKit.setCustomPushContentProvider(null);
        // 在线状态提供者
        NimUIKit.setOnlineStateContentProvider(null);
    }


    private LoginInfo getLoginInfo() {
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            // The cached account is lower-cased, but LoginInfo keeps the account exactly as it was
            // saved.
            NimCache.setAccount(account.toLowerCase());
            return new LoginInfo(account, token);
        }
        return null;
    }

    private UIKitOptions buildUIKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // 设置app图片/音频/日志等缓存目录
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(this) + "/app";
        return options;
    }

}
