package com.landaria.clusterEHome;

import com.dranonex.framework.BMWXActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.bridge.JSCallback;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** A page as JS would drive it: the page activity started, modules called by name through the bridge. */
public class Page {
    public final ActivityController<BMWXActivity> controller;
    public final BMWXActivity activity;
    public final WXSDKInstance instance;

    private Page(ActivityController<BMWXActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
        this.instance = activity.getWXSDKInstance();
    }

    public static Page start() {
        return new Page(Robolectric.buildActivity(BMWXActivity.class).setup());
    }

    public Object call(String module, String method, Object... args) {
        return WXSDKManager.getInstance().getWXBridgeManager().callModuleMethod(instance, module, method, args);
    }

    public static void grant(String... permissions) {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The events the page was sent, as "type params". */
    public List<String> events() {
        List<String> events = new ArrayList<>();
        for (WXSDKInstance.Event event : instance.getEvents()) {
            events.add(event.type + " " + event.params);
        }
        return events;
    }

    /** A page callback that keeps what it is given. */
    public static class Calls implements JSCallback {
        public final ArrayList<Object> values = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            values.add(data);
        }
    }
}
