/*
 * Hosts one Weex page instance. onCreate builds a focusable FrameLayout as the content view,
 * creates the WXSDKInstance and hands it that container. The overrides then forward activity
 * results and lifecycle steps to that same instance, which getWXSDKInstance exposes to other code.
 * The instance exists only once onCreate has run, so nothing may ask for it earlier.
 */
package com.dranonex.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;

/**
 * The page's host activity: makes the page's WXSDKInstance, gives it its container view, and
 * forwards activity results and the lifecycle to it.
 */
public class BMWXActivity extends Activity {
    private WXSDKInstance mInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setFocusable(true);
        // Focusable in touch mode as well, otherwise the requestFocus call below is refused while
        // the device is in touch mode.
        container.setFocusableInTouchMode(true);
        setContentView(container);
        container.requestFocus();
        mInstance = new WXSDKInstance(this);
        mInstance.setRenderContainer(container);
    }

    public WXSDKInstance getWXSDKInstance() {
        return mInstance;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mInstance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mInstance.onActivityResume();
    }

    @Override
    protected void onPause() {
        // Pause and destroy reach the instance before the superclass runs, while resume reaches it
        // after, so the page sees these steps while the activity is still active.
        mInstance.onActivityPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mInstance.onActivityDestroy();
        super.onDestroy();
    }
}
