/*
 * Stores camera settings as ints or strings in a private SharedPreferences file;
 * CAMERA_FACING_STATE and CAMERA_FLASH_STATE are the keys offered for this.
 */
package com.landaria.clusterEHome.components.wechatcamera;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesCameraUtil {

    private static final String PREFERENCES_NAME = "cameraMaster";
    
    public static final String CAMERA_FACING_STATE = "cameraFacingState";
    
    public static final String CAMERA_FLASH_STATE = "cameraFlashState";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getSp(context).edit();
    }
    
    public static void putIntData(Context context,String name, int state){
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(name, state);
        // apply writes to disk in the background, though later reads through getSp already see the
        // new value.
        editor.apply();
    }
    
    public static int getIntData(Context context,String name){
        // Returns -1 when the key has never been written.
        return getSp(context).getInt(name, -1);
    }
    
    public static void putStringData(Context context,String name, String state){
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(name, state);
        editor.apply();
    }
    
    public static String getStringData(Context context,String name){
        // Returns null when the key has never been written.
        return getSp(context).getString(name, null);
    }
    
}
