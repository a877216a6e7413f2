/*
 * Static camera capability checks: flash support from the system feature list, and whether any
 * camera faces a given direction.
 */
package com.landaria.clusterEHome.components.wechatcamera;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;

public class CameraUtils {
    /**
     * 判断是否支持闪光灯
     */
    public static boolean isSupportFlash(Context context) {
        // Scans the system features for FEATURE_CAMERA_FLASH, stopping at the first match; false
        // when it is absent.
        boolean flag = false;
        FeatureInfo[] features = context.getPackageManager().getSystemAvailableFeatures();
        for (FeatureInfo f : features) {
            if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
                flag = true;
                break;
            }
        }

        return flag;
    }

    /**
     * 判断摄像头是否支持facing
     */
    public static boolean checkFacing(int facing){
        // Loops over camera ids 0 to count - 1, reusing one CameraInfo, and returns true at the
        // first camera whose facing matches; zero cameras gives false.
        boolean flag = false;
        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);

            if (facing == cameraInfo.facing) {
                flag = true;
                break;
            }
        }
        return flag;
    }

}
