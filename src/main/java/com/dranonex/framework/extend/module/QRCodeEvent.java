/*
 * Connects scripts to native features: a stored ad link, saving QR codes, screenshots and base64
 * posters, storing or clearing a token, scanning, sharing and third-party login. Each gallery
 * write first asks for external-storage permission through RxPermissions and answers the script
 * from inside onNext. Scans launch CaptureActivity with request code 120. The result comes back
 * through onActivityResult, or as a sticky bus message to disposeMessage. Both paths fire the
 * global "scancode" event with a scanCode field. toScan registers the module on the default bus,
 * and onActivityDestroy unregisters it.
 */
package com.dranonex.framework.extend.module;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.alibaba.weex.plugin.annotation.WeexModule;
import com.dranonex.framework.eventbus.BaseEventMessage;
import com.dranonex.framework.eventbus.EventMessageCode;
import com.dranonex.framework.extend.bean.JumpLink;
import com.dranonex.framework.extend.bean.ShareSDKAuthInfo;
import com.dranonex.framework.interfaces.ShareResultCallBack;
import com.dranonex.framework.utils.SharePreferenceUtil;
import com.dranonex.framework.utils.ShareSDKAuthUtils;
import com.dranonex.framework.utils.ShareUtils;
import com.dranonex.framework.utils.ZXingUtils;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@WeexModule(name = "QRCodeEvent")
public class QRCodeEvent extends WXModule {
    /**
     * Set by toScanOnCurrentPage and passed to the scanner as intent extras; no other method here
     * reads it.
     */
    private int scanType;
    private JSCallback mJSCallback;
    /**
     * SharedPreferences key whose value getADData parses as the ad link JSON.
     */
    public static final String SP_JUMP_LINK = "sp_jump_link";

    @JSMethod
    public void getADData(String name, JSCallback jsCallback) {
        // When the key is absent, the empty default makes the method return without invoking the
        // callback.
        String link = SharePreferenceUtil.getStringExtra(mWXSDKInstance.getUIContext(), SP_JUMP_LINK, "");
        Log.e("getADData", "::" + link);
        if (!TextUtils.isEmpty(link)) {
            try {
                // For example, {"jumpLink":"a","jumpTime":3,"pageBody":"b"} yields a JumpLink with
                // those three values. A missing or mistyped key throws JSONException, which is
                // only logged, so the callback is not invoked.
                JSONObject jsonObject = new JSONObject(link);
                JumpLink jumpLink = new JumpLink();
                jumpLink.setJumpLink(jsonObject.getString("jumpLink"));
                jumpLink.setJumpTime(jsonObject.getInt("jumpTime"));
                jumpLink.setPageBody(jsonObject.getString("pageBody"));
                jsCallback.invoke(jumpLink);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JSMethod
    public void resultQRCode(String qrCodeName, JSCallback jsCallback) {
        RxPermissions rxPermissions = new RxPermissions((Activity) mWXSDKInstance.getUIContext());
        // The permission result arrives in onNext. The empty onError and onComplete mean a failed
        // request sends nothing back to the script.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                Bitmap mQRBitmap = ZXingUtils.createQRImage(qrCodeName, 500, 500);
                File file = ZXingUtils.saveImageToGallery(mWXSDKInstance.getUIContext(), mQRBitmap);
                jsCallback.invoke("file://" + file.getAbsolutePath());
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @JSMethod
    public void captureCurrentScreenCallback(JSCallback jsCallback) {
        RxPermissions rxPermissions = new RxPermissions((Activity) mWXSDKInstance.getUIContext());
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                // Captures the whole Weex container. The drawing cache must be enabled and built
                // before getDrawingCache returns the rendered view.
                View view = mWXSDKInstance.getContainerView();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap mQRBitmap = Bitmap.createBitmap(view.getDrawingCache());
                ZXingUtils.saveImageToGallery(mWXSDKInstance.getUIContext(), mQRBitmap);
                // Replies with the string "true", not a boolean.
                jsCallback.invoke("true");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @JSMethod
    public void setUserInfoToLocal(String userInfo, JSCallback callback) {
        // Stores the value under key "token" in the private "horse" preferences file. commit
        // writes synchronously before returning.
        SharedPreferences sp = mWXSDKInstance.getContext().getSharedPreferences("horse", mWXSDKInstance.getContext().MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("token", userInfo);
        editor.commit();
    }

    @JSMethod
    public void removeUserInfoToLocal() {
        SharedPreferences sp = mWXSDKInstance.getContext().getSharedPreferences("horse", mWXSDKInstance.getContext().MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // clear removes every key in the "horse" file, not only the token.
        editor.clear();
        editor.commit();
    }

    @JSMethod
    public void savePoster(String url, JSCallback callback) {
        RxPermissions rxPermissions = new RxPermissions((Activity) mWXSDKInstance.getUIContext());
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                // Strips a PNG data-URL prefix where present and decodes the rest. A string
                // without the prefix is decoded unchanged.
                byte[] bitmap = Base64.decode(url.replace("data:image/png;base64,", ""), Base64.DEFAULT);
                for (int i = 0; i < bitmap.length; i++) {
                    if (bitmap[i] < 0) {
                        bitmap[i] += 256;
                    }
                }
                ZXingUtils.saveImageToGallery(mWXSDKInstance.getUIContext(), bitmap);
                callback.invoke("true");
            }

            @Override
            public void onError(Throwable e) {
                // A failure from the permission request is reported to the script as the string
                // "false".
                callback.invoke("false");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @JSMethod
    public void toScan() {
        // The check stops repeated scans from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = new Intent();
        // Request code 120 must match the value onActivityResult checks before it reads the
        // scanner result.
        intent.setClass(mWXSDKInstance.getUIContext(), com.dranonex.framework.CaptureActivity.class);
        ((Activity) mWXSDKInstance.getUIContext()).startActivityForResult(intent, 120);
    }

    /** The page is gone, so toScan's registration with the bus ends with it. */
    @Override
    public void onActivityDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Because the subscription is sticky, a scan-success message posted before toScan registers is
     * still delivered on registration. ThreadMode.MAIN runs the handler on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void disposeMessage(BaseEventMessage eventMessage) {
        if (eventMessage != null) {
            switch (eventMessage.messageCode) {
                case EventMessageCode.MESSAGE_CODE_SCAN_SUCCESS:
                    // Only MESSAGE_CODE_SCAN_SUCCESS is handled. Its payload is cast to String and
                    // forwarded as scanCode, the same shape onActivityResult sends.
                    String qrCodeResult = (String) eventMessage.message;
                    Map<String, Object> callData = new HashMap<>();
                    callData.put("scanCode", qrCodeResult);
                    mWXSDKInstance.fireGlobalEventCallback("scancode", callData);
                    break;
            }
        }
    }

    @JSMethod
    public void toScanOnCurrentPage(int type, JSCallback jsCallback) {
        // Unlike toScan, this method does not register on the bus itself. It passes the scan type
        // and callback to the scanner as extras, and the result is read in onActivityResult.
        scanType = type;
        mJSCallback = jsCallback;
        Intent intent = new Intent();
        intent.setClass(mWXSDKInstance.getUIContext(), com.dranonex.framework.CaptureActivity.class);
        intent.putExtra("scanType", scanType);
        intent.putExtra("js", mJSCallback);
        ((Activity) mWXSDKInstance.getUIContext()).startActivityForResult(intent, 120);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and any non-OK result code, such as a cancelled scan, are ignored. A
        // matching result reads the text stored under CaptureActivity.RESULT_KEY.
        if (resultCode == Activity.RESULT_OK && requestCode == 120) {
            Bundle b = data.getExtras();
            String result = b.getString(com.dranonex.framework.CaptureActivity.RESULT_KEY);
            WXSDKManager wxsdkManager = WXSDKManager.getInstance();
            wxsdkManager.getWXBridgeManager();
            Map<String, Object> callData = new HashMap<>();
            callData.put("scanCode", result);
            // Fires the same global event and key as disposeMessage, so a page listens on one name
            // whichever path delivered the scan.
            mWXSDKInstance.fireGlobalEventCallback("scancode", callData);
        }
    }

    @JSMethod
    public void ShareToInfo(String shareConfig, JSCallback callback) {
        // The config's type picks the platform: 0 Wechat, 1 WechatMoments, 2 QQ, 3 QZone, 4
        // SinaWeibo, 5 the literal "OpenMiniProgram". Any other number leaves shareplatform empty,
        // so nothing is shared and the callback is not invoked.
        com.alibaba.fastjson.JSONObject config = com.alibaba.fastjson.JSONObject.parseObject(shareConfig);
        Integer shareType = config.getInteger("type");
        String shareplatform = "";
        String mShareUrl = "";
        String mTitle = "";
        String mShareContent = "";
        String mShareImgUrl = "";
        String mShareImgPath = "";
        switch (shareType) {
            case 0:
                shareplatform = Wechat.NAME;
                break;
            case 1:
                shareplatform = WechatMoments.NAME;
                break;
            case 2:
                shareplatform = QQ.NAME;
                break;
            case 3:
                shareplatform = QZone.NAME;
                break;
            case 4:
                shareplatform = SinaWeibo.NAME;
                break;
            case 5:
                shareplatform = "OpenMiniProgram";
                break;
        }
        if (!shareplatform.isEmpty()) {
            // Each absent key keeps its empty-string default. The image URL is read from the key
            // "mShareImgUrl", and the local image path from "shareImgPath".
            if (config.containsKey("shareUrl")) {
                mShareUrl = config.getString("shareUrl");
            }
            if (config.containsKey("title")) {
                mTitle = config.getString("title");
            }
            if (config.containsKey("content")) {
                mShareContent = config.getString("content");
            }
            if (config.containsKey("mShareImgUrl")) {
                mShareImgUrl = config.getString("mShareImgUrl");
            }
            if (config.containsKey("shareImgPath")) {
                mShareImgPath = config.getString("shareImgPath");
            }
            ShareUtils mShare = new ShareUtils();
            mShare.setShareUrl(mShareUrl);
            mShare.setShareTitle(mTitle);
            mShare.setShareContent(mShareContent);
            mShare.setShareImageUrl(mShareImgUrl);
            mShare.setShareImagePath(mShareImgPath);
            // The script receives "successShare", "failureShare" or "cancelShare". ShareOnBegin
            // sends nothing.
            mShare.doShare(shareplatform, mWXSDKInstance.getUIContext(), new ShareResultCallBack() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Log.d(this.getClass().getSimpleName(), "分享成功,分享平台:" + platform.getName());
                    callback.invoke("successShare");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.e(this.getClass().getSimpleName(), "分享失败,分享平台:" + platform.getName() + "\r\n失败原因:" + throwable.toString());
                    callback.invoke("failureShare");
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    callback.invoke("cancelShare");
                }

                @Override
                public void ShareOnBegin(boolean status) {

                }
            });
        }
    }

    @JSMethod
    public void getUserInfo(String config, JSCallback callback) {
        com.alibaba.fastjson.JSONObject authConfig = com.alibaba.fastjson.JSONObject.parseObject(config);
        // type 0 selects Wechat, 1 SinaWeibo and 2 QQ. Any other number leaves mPlatform null, so
        // no login starts and the callback is never invoked.
        Integer authType = authConfig.getInteger("type");
        Platform mPlatform = null;
        switch (authType) {
            case 0:
                // 微信登录
                mPlatform = ShareSDK.getPlatform(Wechat.NAME);
                break;
            case 1:
                // 微博登录
                mPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
                break;
            case 2:
                // QQ登录
                mPlatform = ShareSDK.getPlatform(QQ.NAME);
                break;
        }
        if (mPlatform != null) {
            ShareSDKAuthUtils.getAuthUserInfo(mPlatform, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Log.i("ShareSDK Auth", "platform info=" + JSON.toJSONString(hashMap) + "\rplatform DB info= " + JSON.toJSONString(platform.getDb()));
                    Map<String, Object> result = new HashMap<>();
                    // For Wechat, uid comes from "unionid" in the response map. Every other
                    // platform uses the user id from the platform's stored data.
                    if (platform.getName().equals(Wechat.NAME)) {
                        result.put("uid", hashMap.get("unionid"));
                    } else {
                        result.put("uid", platform.getDb().getUserId());
                    }
                    // token, nickname and icon all come from the platform's stored data after
                    // authorisation.
                    result.put("token", platform.getDb().getToken());
                    result.put("nickname", platform.getDb().getUserName());
                    result.put("icon", platform.getDb().getUserIcon());
                    ShareSDKAuthInfo resultInfo = new ShareSDKAuthInfo();
                    // A success reply carries the result "success", a message and the
                    // uid/token/nickname/icon map. The error and cancel replies below set only a
                    // result and a message, with no info map.
                    resultInfo.setResult("success");
                    resultInfo.setResultMessage("授权成功");
                    resultInfo.setResultInfo(result);
                    callback.invoke(resultInfo);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.i("ShareSDK Auth", "errorInfo=" + throwable.toString());
                    ShareSDKAuthInfo resultInfo = new ShareSDKAuthInfo();
                    resultInfo.setResult("failure");
                    resultInfo.setResultMessage("授权失败");
                    callback.invoke(resultInfo);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    ShareSDKAuthInfo resultInfo = new ShareSDKAuthInfo();
                    resultInfo.setResult("cancel");
                    resultInfo.setResultMessage("用户已取消");
                    callback.invoke(resultInfo);
                }
            });
        }
    }

    /**
     * Decodes base64Code and writes the bytes to targetPath. It returns true only when write,
     * flush and close all complete. An unopenable path, such as a missing directory, throws
     * FileNotFoundException, which is logged, and the method returns false.
     */
    public static boolean base64ToFile(String base64Code, String targetPath) {
        boolean flag = false;
        // Malformed base64 makes Base64.decode throw IllegalArgumentException, which is not caught
        // here and reaches the caller.
        byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);
        for (int i = 0; i < buffer.length; i++) {
            if (buffer[i] < 0) {
                buffer[i] += 256;
            }
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(targetPath);
            out.write(buffer);
            out.flush();
            out.close();
            flag = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // Write or flush failed: the stream is closed all the same.
            try {
                out.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
        }
        return flag;
    }
}
