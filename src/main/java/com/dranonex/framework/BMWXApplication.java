/*
 * Starts the Weex engine, then registers native plug-ins by reflection. Each class name in the
 * weex_plugins string array is loaded and registered as a module under its WeexModule name when it
 * carries that annotation, otherwise as a component under the names of its WeexComponent
 * annotation. Last, a LocationSubscriber goes on the default EventBus so location requests posted
 * there get answered. Initialization runs first so that registration has an engine to register
 * with.
 */
package com.dranonex.framework;

import android.app.Application;

import com.alibaba.weex.plugin.annotation.WeexComponent;
import com.alibaba.weex.plugin.annotation.WeexModule;
import com.dranonex.framework.eventbus.LocationSubscriber;
import com.landaria.clusterEHome.R;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import org.greenrobot.eventbus.EventBus;

/**
 * The framework's Application: starts the Weex engine and registers each plug-in class listed in
 * R.array.weex_plugins under the name its annotation gives.
 */
public class BMWXApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        WXSDKEngine.initialize(this);
        for (String className : getResources().getStringArray(R.array.weex_plugins)) {
            Class<?> plugin;
            try {
                plugin = Class.forName(className);
            } catch (ClassNotFoundException e) {
                // A listed name with no matching class stops startup here instead of leaving the
                // page without that plug-in.
                throw new IllegalStateException("weex plug-in missing: " + className, e);
            }
            WeexModule module = plugin.getAnnotation(WeexModule.class);
            if (module != null) {
                WXSDKEngine.registerModule(module.name(), plugin.asSubclass(WXModule.class));
            } else {
                // One component class can be registered under several names, once for each.
                for (String name : plugin.getAnnotation(WeexComponent.class).names()) {
                    WXSDKEngine.registerComponent(name, plugin.asSubclass(WXComponent.class));
                }
            }
        }
        EventBus.getDefault().register(new LocationSubscriber(this));
    }
}
