/*
 * Lets scripts request the device location. The caller's callback is kept in a static field,
 * coarse and fine location permissions are ensured, and then a start-location message is posted on
 * the default event bus. The code that handles that message later returns the result through
 * setLocation, which invokes the stored callback. Because the field is static, only the most
 * recent caller's callback is kept across all module instances.
 */
package com.dranonex.framework.extend.module;

import android.Manifest;
import android.app.Activity;

import com.alibaba.weex.plugin.annotation.WeexModule;
import com.dranonex.framework.eventbus.BaseEventMessage;
import com.dranonex.framework.eventbus.EventMessageCode;
import com.dranonex.framework.extend.bean.LocationBean;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

@WeexModule(name = "location")
public class LocationModule extends WXModule {
    private static JSCallback onChooseCallBack;

    @JSMethod
    public void location(JSCallback jsCallback) {
        // The callback is stored before the permission check, so it is already in place when the
        // asynchronous permission request completes.
        onChooseCallBack = jsCallback;
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (!EasyPermissions.hasPermissions(mWXSDKInstance.getUIContext(), perms)) {
            RxPermissions rxPermissions = new RxPermissions((Activity) mWXSDKInstance.getUIContext());
            rxPermissions.request(perms).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    // If the user denies, nothing is posted, and this path never invokes the
                    // stored callback.
                    if (granted) {
                        EventBus.getDefault().post(new BaseEventMessage(EventMessageCode.MESSAGE_CODE_START_LOCATION, ""));
                    }
                }
            });
        } else {
            EventBus.getDefault().post(new BaseEventMessage(EventMessageCode.MESSAGE_CODE_START_LOCATION, ""));
        }
    }

    /**
     * Returns false when no script has called location yet, so the caller knows the location had
     * nowhere to go.
     */
    public static boolean setLocation(LocationBean locationBean) {
        if (onChooseCallBack != null) {
            onChooseCallBack.invoke(locationBean);
            return true;
        }
        return false;
    }
}
