package com.landaria.clusterEHome.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.landaria.clusterEHome.components.wechatcamera.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Video helpers.
 */
public class VideoUtils {

    /**
     * Saves the first frame of the video (a path, file:// or content:// address) as a JPEG in the
     * app's cache, under a name of its own; returns its path, or null when no frame can be read.
     */
    public static String getLocalVideoThumbnail(Context context, String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (videoPath.startsWith("content://")) {
                retriever.setDataSource(context, Uri.parse(videoPath));
            } else {
                retriever.setDataSource(videoPath.replace("file://", ""));
            }
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) {
                return null;
            }
            File folder = new File(FileUtils.getPictureDir(context)).getParentFile();
            String thumbnail = File.createTempFile("thumb", ".jpg", folder).getPath();
            try (OutputStream out = new FileOutputStream(thumbnail)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return thumbnail;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
