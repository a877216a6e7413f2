/* Stand-in for the Weex runtime (host program, not served): the bridge's part that JS would drive.
 * A page calls a module's @JSMethod by name, and creates components with the events it listens to. */
package com.taobao.weex.bridge;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;

public class WXBridgeManager {

    public Object callModuleMethod(WXSDKInstance instance, String module, String method, Object... args) {
        Object target = instance.getModule(module);
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JSMethod.class)
                    && m.getParameterTypes().length == args.length) {
                try {
                    // Calls the method at once on the caller's thread with the arguments as given,
                    // where Weex converts arguments from JSON and runs a @JSMethod on the UI
                    // thread unless it opts out.
                    return m.invoke(target, args);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        }
        throw new IllegalArgumentException("no @JSMethod " + module + "." + method + "/" + args.length);
    }

    public WXComponent createComponent(WXSDKInstance instance, String name, String ref, Collection<String> events) {
        try {
            WXComponent component = instance.componentClass(name)
                    .getConstructor(WXSDKInstance.class, WXDomObject.class, WXVContainer.class)
                    .newInstance(instance, new WXDomObject(ref, events), null);
            View host = component.createView();
            if (instance.getContainerView() instanceof ViewGroup) {
                ((ViewGroup) instance.getContainerView()).addView(host);
            }
            instance.addComponent(component);
            return component;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
