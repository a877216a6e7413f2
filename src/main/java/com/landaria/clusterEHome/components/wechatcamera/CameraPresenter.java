/*
 * Runs the camera screen for a CameraContract.View. startPre opens the camera picked by the saved
 * facing and flash preferences and previews on the given holder. takePicture decodes a still into
 * picBitmap for the view, and startRecord followed by startPlay records an MP4 and loops it back.
 * The camera, recorder and player are shared fields that each release method checks and nulls, so
 * releaseAll is harmless in any state. subscribe must run before startPre, because the preference
 * and file lookups use the stored context.
 */
package com.landaria.clusterEHome.components.wechatcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;

/**
 * The camera screen's work: preview, photo, recording and playback of the recording.
 */
public class CameraPresenter implements CameraContract.Presenter {
    private CameraContract.View view;
    private Context context;
    private Camera camera;
    /**
     * Kept from startPre so that startRecord can hand its surface to the recorder.
     */
    private SurfaceHolder holder;
    /**
     * Surface size in pixels, used by touchFocus to map a tap into camera coordinates; both stay 0
     * until startPre.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    private MediaRecorder recorder;
    /**
     * elapsedRealtime at recording start; startPlay subtracts it to get the duration in
     * milliseconds.
     */
    private long recordStart;
    private MediaPlayer player;
    private Bitmap picBitmap;
    private String videoPath;
    /**
     * Recording length in milliseconds, measured as elapsed time between start and stop, not read
     * from the file.
     */
    private int videoDuration;

    @Override
    public void subscribe(Context context) {
        this.context = context;
    }

    @Override
    public void unsubscribe() {
        releaseAll();
        context = null;
    }

    @Override
    public void setView(CameraContract.View view) {
        this.view = view;
    }

    @Override
    public void startPre(SurfaceHolder surfaceHolder, int surfaceWidth, int surfaceHeight) {
        // Frees anything left from an earlier preview, recording or playback before opening the
        // camera again.
        releaseAll();
        holder = surfaceHolder;
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
        int facing = PreferencesCameraUtil.getIntData(context, PreferencesCameraUtil.CAMERA_FACING_STATE);
        // The code treats -1 as no saved facing: it picks the back camera and stores that choice.
        if (facing == -1) {
            facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            PreferencesCameraUtil.putIntData(context, PreferencesCameraUtil.CAMERA_FACING_STATE, facing);
        }
        try {
            camera = Camera.open(cameraId(facing));
            // Preview rotated 90 degrees; startRecord gives the recorder the same 90 as its
            // orientation hint so the file matches what was shown.
            camera.setDisplayOrientation(90);
            String flash = PreferencesCameraUtil.getStringData(context, PreferencesCameraUtil.CAMERA_FLASH_STATE);
            // A saved flash mode is applied again; setFlashMode also writes it back to
            // preferences.
            if (flash != null) {
                setFlashMode(flash);
            }
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            releaseAll();
            view.toast("camera unavailable: " + e.getMessage());
        }
    }

    /**
     * Returns the index of the first camera with that facing, or 0 when none matches, e.g. asking
     * for the front camera on a back-only device opens camera 0.
     */
    private static int cameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void startRecord() {
        if (camera == null) {
            return;
        }
        videoPath = FileUtils.getVideoDir(context);
        // The camera must be unlocked before MediaRecorder can use it; stopRecorder locks it
        // again.
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        // MediaRecorder needs its sources, then the output format, then the encoders and the
        // output file before prepare; setting them out of that order throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setOrientationHint(90);
        recorder.setOutputFile(videoPath);
        recorder.setPreviewDisplay(holder.getSurface());
        try {
            recorder.prepare();
            recorder.start();
            recordStart = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            // On failure the recorder is released, the camera is locked again, and videoPath is
            // cleared so that startPlay has nothing to play.
            stopRecorder();
            videoPath = null;
            view.toast("recording failed: " + e.getMessage());
        }
    }

    /**
     * Stops a running recording, keeping its duration, and plays the recorded file on the holder.
     */
    @Override
    public void startPlay(SurfaceHolder surfaceHolder) {
        if (recorder != null) {
            // For example, a start at 10000 ms and a stop at 13500 ms give 3500.
            videoDuration = (int) (SystemClock.elapsedRealtime() - recordStart);
            stopRecorder();
        }
        // The camera is closed for playback, so a new preview needs startPre again.
        releaseCamera();
        releasePlayer();
        // No recording, or a failed one: no player is created.
        if (videoPath == null) {
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(videoPath);
            player.setDisplay(surfaceHolder);
            // The clip repeats until deleteFile or releaseAll frees the player.
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            releasePlayer();
            view.toast("playback failed: " + e.getMessage());
        }
    }

    @Override
    public void setFlashMode(String v) {
        // Saved even without an open camera, so the next startPre applies it.
        PreferencesCameraUtil.putStringData(context, PreferencesCameraUtil.CAMERA_FLASH_STATE, v);
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Unsupported modes are saved but not applied; getSupportedFlashModes returns null on a
        // camera without a flash.
        if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(v)) {
            parameters.setFlashMode(v);
            camera.setParameters(parameters);
        }
    }

    @Override
    public void takePicture() {
        if (camera == null) {
            return;
        }
        // Android stops the preview once a picture is taken, and this code does not restart it.
        camera.takePicture(null, null, (data, taken) -> {
            // Data that fails to decode leaves picBitmap null and the view unchanged.
            picBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (picBitmap != null) {
                view.setPic(picBitmap);
            }
        });
    }

    /**
     * Saves the photo as a JPEG; returns its path, or null when it can't be written.
     */
    @Override
    public String savePic() {
        // Expects a photo to exist; checkHasPicBitmap lets callers check first.
        String path = FileUtils.getPictureDir(context);
        try (OutputStream out = new FileOutputStream(path)) {
            picBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getVideoDuration() {
        return videoDuration;
    }

    @Override
    public String getVideoPath() {
        return videoPath;
    }

    @Override
    public boolean checkHasPicBitmap() {
        return picBitmap != null;
    }

    @Override
    public void deleteFile() {
        releasePlayer();
        picBitmap = null;
        if (videoPath != null) {
            // The recorded file is deleted along with its path and duration; the photo is only
            // dropped from memory.
            new File(videoPath).delete();
            videoPath = null;
            videoDuration = 0;
        }
    }

    @Override
    public void releaseAll() {
        stopRecorder();
        releasePlayer();
        releaseCamera();
    }

    private void stopRecorder() {
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws when called too soon after start; catching it lets
                // release and relocking still run.
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped before any data was recorded
            }
            recorder.release();
            recorder = null;
            // Locks the camera again, since startRecord unlocked it for the recorder.
            if (camera != null) {
                camera.lock();
            }
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Focuses on the area around the point (surface pixels), mapped to the camera's -1000..1000.
     */
    @Override
    public void touchFocus(float x, float y) {
        if (camera == null || surfaceWidth == 0 || surfaceHeight == 0) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            // Linear mapping: on a 1080-pixel-wide surface, x = 0 gives -1000, x = 540 gives 0 and
            // x = 1080 gives 1000.
            int centerX = (int) (x / surfaceWidth * 2000 - 1000);
            int centerY = (int) (y / surfaceHeight * 2000 - 1000);
            // A 200-unit square around the point, with each edge clamped, e.g. centerX 950 gives a
            // right edge of 1000 rather than 1050.
            Rect area = new Rect(clamp(centerX - 100), clamp(centerY - 100), clamp(centerX + 100), clamp(centerY + 100));
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            camera.setParameters(parameters);
        }
        // Cancels any focus run in progress and starts a new one with the new area.
        camera.cancelAutoFocus();
        camera.autoFocus(null);
    }

    /**
     * Keeps a value inside the camera's -1000..1000 area range.
     */
    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    @Override
    public void zoom(boolean zoom) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            // Steps the zoom by one level and clamps it to 0..getMaxZoom, e.g. zooming out at
            // level 0 stays at 0.
            int next = parameters.getZoom() + (zoom ? 1 : -1);
            parameters.setZoom(Math.max(0, Math.min(parameters.getMaxZoom(), next)));
            camera.setParameters(parameters);
        }
    }
}
