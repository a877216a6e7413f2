/*
 * Starts the app under Robolectric and checks that the application instance is the runtime's
 * application and that the Weex engine, Baidu map, JPush and NetEase IM are set up. It then checks
 * that a started page reaches the imagePicker module by name, both for a returned value and for a
 * callback.
 */
package com.landaria.clusterEHome;

import com.baidu.mapapi.SDKInitializer;
import com.netease.nim.uikit.api.NimUIKit;
import com.taobao.weex.WXSDKEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndAPageCallsAModuleByName() {
        App app = App.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        assertTrue(WXSDKEngine.isInitialized());
        assertSame(app, SDKInitializer.getContext());
        assertFalse(JPushInterface.isPushStopped(app));
        assertTrue(NimUIKit.getOptions().appCacheDir.endsWith("/nim/app"));

        Page page = Page.start();
        assertEquals("hi", page.call("imagePicker", "syncRet", "hi"));
        Page.Calls callback = new Page.Calls();
        // The asynchronous call hands its value to the callback, which records it in values.
        page.call("imagePicker", "asyncRet", "there", callback);
        assertEquals(Arrays.asList("there"), callback.values);
    }
}
