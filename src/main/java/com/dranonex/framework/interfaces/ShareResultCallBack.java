package com.dranonex.framework.interfaces;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * 分享回调监听，在 PlatformActionListener 的基础上增加分享开始的回调
 * */
public interface ShareResultCallBack extends PlatformActionListener {

    /**
     * @param begin 分享开始时回调，传入 true
     * */
    void  ShareOnBegin(boolean begin);

}
