/*
 * Callback for a permission request: onGranted, or onDenied with the denied permission names.
 */
package com.landaria.clusterEHome.components.wechatcamera;

import java.util.List;

/**
 * 权限监听
 */
public interface PermissionListener {

    void onGranted();

    void onDenied( List<String> deniedPermissions );

}
