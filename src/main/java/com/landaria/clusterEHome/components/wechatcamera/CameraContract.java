/*
 * MVP contract for the camera screen: the view receives the captured photo bitmap, and the
 * presenter owns the camera: preview sized to a surface, recording and playback, photo capture and
 * saving, flash, focus, zoom, file deletion and release.
 */
package com.landaria.clusterEHome.components.wechatcamera;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;

public interface CameraContract {
    interface View extends KakaBaseView{
        void setPic(Bitmap b);
    }
    interface Presenter extends KakaBasePresenter<View>{

        void startPre(SurfaceHolder surfaceHolder,int surfaceWidth,int surfaceHeight);

        void startRecord();

        void startPlay(SurfaceHolder surfaceHolder);

        void setFlashMode(String v);

        void takePicture();

        String savePic();

        int getVideoDuration();

        String getVideoPath();

        boolean checkHasPicBitmap();

        void deleteFile();

        void releaseAll();

        void touchFocus(float x, float y);

        void zoom(boolean zoom);
    }
}
