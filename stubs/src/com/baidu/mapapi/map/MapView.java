/* Stand-in for Baidu's map SDK (a renderer and a server, not served). */
package com.baidu.mapapi.map;

import android.content.Context;
import android.widget.FrameLayout;

/** A plain FrameLayout: no tiles are drawn. */
public class MapView extends FrameLayout {
    private BaiduMap mMap = new BaiduMap();
    private boolean mResumed = true;

    public MapView(Context context) {
        super(context);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public boolean isResumed() {
        return mResumed;
    }

    public void onResume() {
        mResumed = true;
    }

    public void onPause() {
        mResumed = false;
    }

    public void onDestroy() {
        mResumed = false;
        mMap = null;
    }
}
