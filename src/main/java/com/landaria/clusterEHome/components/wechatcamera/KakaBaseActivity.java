/*
 * Base activity that gives its subclasses a short toast showing any value as text, and the screen
 * width in pixels.
 */
package com.landaria.clusterEHome.components.wechatcamera;

import android.app.Activity;
import android.widget.Toast;

/**
 * Activity基础类
 */
public class KakaBaseActivity extends Activity {

    public void toast(Object msg) {
        // String.valueOf turns any value into text, so a null message shows as "null" and does not
        // throw.
        Toast.makeText(this, String.valueOf(msg), Toast.LENGTH_SHORT).show();
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }
}
