/*
 * Builds timestamped output paths for captured videos (.mp4) and pictures (.jpg) in the app cache.
 * When external storage is mounted it uses the external cache dir, and otherwise a project
 * subfolder of the internal cache. The folder is created if absent, but the file itself is not.
 */
package com.landaria.clusterEHome.components.wechatcamera;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    private static String PROJECT_DIR = "SampleCamera-master";
    private static String VIDEOS_DIR = "videos";
    private static String PICTURES_DIR = "pictures";


    /**
     * True only when the external storage state is MEDIA_MOUNTED; both path builders use this to
     * pick a cache root.
     */
    public static boolean isSDCardExist() {
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }


    public static String getVideoDir( Context context ) {
        String videoDir;
        if (isSDCardExist()) {
            videoDir = context.getExternalCacheDir().getAbsolutePath() + File.separator + VIDEOS_DIR;
        }else {
            videoDir = context.getCacheDir().getAbsolutePath() + File.separator + PROJECT_DIR + File.separator + VIDEOS_DIR;
        }
        File file = new File(videoDir);
        if (!file.exists())file.mkdirs();
        // The name comes from the current millisecond, so two calls within the same millisecond
        // return the same path.
        return videoDir + File.separator + System.currentTimeMillis() + ".mp4" ;
    }

    public static String getPictureDir( Context context ) {
        String pictureDir;
        if (isSDCardExist()) {
            pictureDir = context.getExternalCacheDir().getAbsolutePath() + File.separator + PICTURES_DIR;
        }else {
            pictureDir = context.getCacheDir().getAbsolutePath() + File.separator + PROJECT_DIR + File.separator + PICTURES_DIR;
        }

        File file = new File(pictureDir);
        if (!file.exists())file.mkdirs();
        return pictureDir + File.separator + System.currentTimeMillis() + ".jpg" ;
    }

}
