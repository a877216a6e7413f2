/* Stand-in for the Weex runtime (host program, not served): base of a native component on a page. */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

import java.util.Map;

public abstract class WXComponent {
    private final WXSDKInstance mInstance;
    private final WXDomObject mDomObj;

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        this(instance, dom, parent, 0);
    }

    /**
     * The parent and type are dropped here, unlike Weex, whose component keeps its parent
     * container for the component tree.
     */
    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, int type) {
        mInstance = instance;
        mDomObj = dom;
    }

    protected abstract View initComponentHostView(Context context);

    public View createView() {
        return initComponentHostView(getContext());
    }

    public Context getContext() {
        return mInstance.getContext();
    }

    public WXDomObject getDomObject() {
        return mDomObj;
    }

    public void fireEvent(String type, Map<String, Object> params) {
        mInstance.fireEvent(mDomObj.getRef(), type, params);
    }

    public void onActivityPause() {
    }

    public void onActivityResume() {
    }

    public void onActivityDestroy() {
    }
}
