/*
 * Lets Weex JS bind or clear this device's JPush alias: a non-empty account id resumes push and
 * sets it as the alias, while an empty or null id deletes the alias. The callback then receives
 * "JPushSetSuccess" right away, without any JPush result.
 */
package com.landaria.clusterEHome.modules;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

@WeexModule(name = "JiPush")
public class JPushModule extends WXModule {
    @JSMethod()
    public void setAlias(String acountId, JSCallback callback){

        if(!TextUtils.isEmpty(acountId)){
            JPushInterface.resumePush(mWXSDKInstance.getUIContext());
            JPushInterface.setAlias(mWXSDKInstance.getUIContext(), 2019051, acountId);
        }else {
            JPushInterface.deleteAlias(mWXSDKInstance.getUIContext(),2019052);
        }

        callback.invoke("JPushSetSuccess");
    }
}
