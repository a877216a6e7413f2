/*
 * View contract for showing a message and showing or hiding a loading indicator.
 */
package com.landaria.clusterEHome.components.wechatcamera;

/**
 * View基础类
 */

public interface KakaBaseView {

    void toast( Object msg );
    void showLoading();
    void dimissLoading();
}
