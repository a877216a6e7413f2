/* Stand-in for the Weex runtime (host program, not served): the engine's start and its registry of
 * module and component classes by the names pages use. */
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    static final Map<String, Class<? extends WXModule>> MODULES = new HashMap<>();
    static final Map<String, Class<? extends WXComponent>> COMPONENTS = new HashMap<>();
    private static Application sApplication;

    public static void initialize(Application application) {
        sApplication = application;
    }

    public static boolean isInitialized() {
        return sApplication != null;
    }

    public static void registerModule(String name, Class<? extends WXModule> moduleClass) {
        MODULES.put(name, moduleClass);
    }

    public static void registerComponent(String name, Class<? extends WXComponent> componentClass) {
        COMPONENTS.put(name, componentClass);
    }
}
