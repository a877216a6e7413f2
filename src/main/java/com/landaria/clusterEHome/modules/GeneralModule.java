/*
 * Exposes two methods to Weex pages under the module name GeneralMethods: one reports the app's
 * cache size and one clears the cache. Each first requests external storage read and write
 * permissions through RxPermissions. The work and the JavaScript callback happen only in the
 * permission observer's onNext, so the page hears back only after the request produces a result.
 */
package com.landaria.clusterEHome.modules;

import android.Manifest;
import android.app.Activity;

import com.alibaba.weex.plugin.annotation.WeexModule;
import com.landaria.clusterEHome.utils.FileUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * =======================================
 * Weex与原生APP交互通用方法类
 * =======================================
 */

@WeexModule(name = "GeneralMethods")
public class GeneralModule extends WXModule {
    /**
     * 获取缓存大小
     *
     * @param callback 回调
     */
    @JSMethod
    public void getCacheSize(JSCallback callback) {
        // The UI context must be an Activity, because RxPermissions is built from one here; any
        // other context type makes this cast throw.
        RxPermissions rxPermissions = new RxPermissions((Activity) mWXSDKInstance.getUIContext());
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // The granted flag is never checked, so the size is read and returned whether
                    // or not access was allowed.
                    @Override
                    public void onNext(Boolean value) {
                        Map<String, Object> params = new HashMap<>();
                        // The page receives a map whose "size" key holds the string that FileUtils
                        // returns.
                        String cacheSize = FileUtils.getAppTotalCacheSize(mWXSDKInstance.getUIContext(), 3);
                        params.put("size", cacheSize);
                        callback.invoke(params);
                    }

                    // If the permission request errors, the JavaScript callback is never invoked.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 清除缓存
     *
     * @param callback 回调
     */
    @JSMethod
    public void clearCache(JSCallback callback) {
        RxPermissions rxPermissions = new RxPermissions((Activity) mWXSDKInstance.getUIContext());
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // As in getCacheSize, the cache is cleared regardless of the granted flag, and
                    // "success" is reported without checking what cleanAppCache did.
                    @Override
                    public void onNext(Boolean aBoolean) {
                        Map<String, Object> params = new HashMap<>();
                        FileUtils.cleanAppCache(mWXSDKInstance.getUIContext());
                        params.put("result", "success");
                        callback.invoke(params);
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
