package com.landaria.clusterEHome;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start example, not a test: the app starts, its page activity opens, and the page
 * calls modules by their JS names through the Weex bridge stand-in, as its JavaScript would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.AddressBook.class)
public class StartExample {

    @Test
    public void run() {
        Page page = Page.start();
        System.out.println("page started: " + page.activity.getClass().getName());
        Page.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        call(page, "imagePicker", "syncRet", "hello from the page");
        call(page, "imagePicker", "asyncRet", "hello again", null);
        call(page, "BDMTJ", "setUserId", "user-1", null);
        call(page, "JiPush", "setAlias", "user-1", null);
        call(page, "GeneralMethods", "getCacheSize", (Object) null);
        call(page, "IMActionEvent", "IMLogin", "user-1", "token-1", null);
        call(page, "IMActionEvent", "nimUnreadCount", (Object) null);
        call(page, "QRCodeEvent", "ShareToInfo", "{\"type\":0,\"title\":\"Hi\",\"shareUrl\":\"https://example.org\"}", null);

        // the device's last fix, as Robolectric's location service gives it to the Baidu stand-in
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        shadowOf((LocationManager) page.activity.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // and the address the device's geocoder knows for it
        LocationTest.AddressBook.addresses = Collections.singletonList(LocationTest.shanghai());
        Page.grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        call(page, "location", "location", (Object) null);
        WXSDKManager.getInstance().getWXBridgeManager()
                .createComponent(page.instance, "map", "map1", Collections.singletonList("getCenterLocation"));
        shadowOf(Looper.getMainLooper()).idle();
        for (String event : page.events()) {
            System.out.println("event: " + event);
        }
    }

    /** Calls page.module.method; a null argument stands for a callback that prints what it gets. */
    private static void call(Page page, String module, String method, Object... args) {
        String name = module + "." + method;
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                args[i] = (com.taobao.weex.bridge.JSCallback) data ->
                        System.out.println("  " + name + " callback: " + JSON.toJSONString(data));
            }
        }
        System.out.println("call " + name + JSON.toJSONString(args));
        Object result = page.call(module, method, args);
        if (result != null) {
            System.out.println("  " + name + " returned: " + result);
        }
    }
}
