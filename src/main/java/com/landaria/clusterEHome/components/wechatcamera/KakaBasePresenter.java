/*
 * Generic presenter contract: subscribe with a Context, unsubscribe, and attach a view of type T.
 */
package com.landaria.clusterEHome.components.wechatcamera;

import android.content.Context;

/**
 *
 * Presenter基础类
 */

public interface KakaBasePresenter<T> {

    void subscribe(Context context);

    void unsubscribe();


    void setView(T t);

}
