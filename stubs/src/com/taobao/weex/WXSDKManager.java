/* Stand-in for the Weex runtime (host program, not served): hands out the bridge. */
package com.taobao.weex;

import com.taobao.weex.bridge.WXBridgeManager;

public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();
    private final WXBridgeManager mBridgeManager = new WXBridgeManager();

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    public WXBridgeManager getWXBridgeManager() {
        return mBridgeManager;
    }
}
