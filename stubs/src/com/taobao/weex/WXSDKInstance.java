/* Stand-in for the Weex runtime (host program, not served): one page. It keeps one object of each
 * module the page has called, the components it created, and a log of the events it was sent. */
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Renders no page from a JS bundle: modules and components exist only once a caller asks for them
 * through the bridge, unlike a Weex instance, which builds them from its page.
 */
public class WXSDKInstance {
    private final Context mContext;
    private View mRenderContainer;
    private final Map<String, WXModule> mModules = new HashMap<>();
    private final List<WXComponent> mComponents = new ArrayList<>();
    private final List<Event> mEvents = new ArrayList<>();

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public Context getUIContext() {
        return mContext;
    }

    public View getContainerView() {
        return mRenderContainer;
    }

    public void setRenderContainer(View container) {
        mRenderContainer = container;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        fireEvent(null, eventName, params);
    }

    /**
     * Only records and logs the event, where Weex would deliver it to the page's JavaScript
     * listeners.
     */
    public void fireEvent(String ref, String type, Map<String, Object> params) {
        Event event = new Event(ref, type, params);
        mEvents.add(event);
        Log.i("WXSDKInstance", event.toString());
    }

    public List<Event> getEvents() {
        return mEvents;
    }

    public WXModule getModule(String name) {
        WXModule module = mModules.get(name);
        if (module == null) {
            Class<? extends WXModule> moduleClass = WXSDKEngine.MODULES.get(name);
            if (moduleClass == null) {
                throw new IllegalArgumentException("module not registered: " + name);
            }
            try {
                module = moduleClass.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            module.mWXSDKInstance = this;
            mModules.put(name, module);
        }
        return module;
    }

    public Class<? extends WXComponent> componentClass(String name) {
        Class<? extends WXComponent> componentClass = WXSDKEngine.COMPONENTS.get(name);
        if (componentClass == null) {
            throw new IllegalArgumentException("component not registered: " + name);
        }
        return componentClass;
    }

    public void addComponent(WXComponent component) {
        mComponents.add(component);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : new ArrayList<>(mModules.values())) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onActivityPause() {
        for (WXComponent component : mComponents) {
            component.onActivityPause();
        }
    }

    public void onActivityResume() {
        for (WXComponent component : mComponents) {
            component.onActivityResume();
        }
    }

    public void onActivityDestroy() {
        for (WXComponent component : mComponents) {
            component.onActivityDestroy();
        }
        for (WXModule module : mModules.values()) {
            module.onActivityDestroy();
        }
    }

    /** An event sent to the page: global when ref is null, else to the component with that ref. */
    public static class Event {
        public final String ref;
        public final String type;
        public final Map<String, Object> params;

        Event(String ref, String type, Map<String, Object> params) {
            this.ref = ref;
            this.type = type;
            this.params = params;
        }

        @Override
        public String toString() {
            return (ref == null ? "global" : ref) + " event " + type + " " + params;
        }
    }
}
