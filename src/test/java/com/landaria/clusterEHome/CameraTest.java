/*
 * Drives CameraActivity under Robolectric. JpegCamera replaces the camera shadow so that taking a
 * picture yields real JPEG bytes. setUp registers a back camera 0 and a front camera 1 with zoom
 * and focus-area support. start builds the activity and fires the surface callbacks, and the tests
 * then tap, long-press, pinch and click its views. They check the result intent, the visibility of
 * the views, the facing saved in preferences and the parameters the camera ends up with.
 */
package com.landaria.clusterEHome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;

import com.landaria.clusterEHome.components.wechatcamera.CameraActivity;
import com.landaria.clusterEHome.components.wechatcamera.PreferencesCameraUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Config line installs JpegCamera in place of Robolectric's Camera shadow for every test in
 * this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraTest.JpegCamera.class)
public class CameraTest {

    /** Robolectric's camera hands over an empty picture; this one hands over a real JPEG. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Only the JPEG callback is called, synchronously and with a null camera; the shutter and
         * raw callbacks are ignored.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A blank 16x12 bitmap compressed at quality 90 still gives non-empty bytes, so the
            // picture file the activity saves has a length above zero.
            Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    @Before
    public void setUp() {
        // ShadowCamera keeps camera info statically, so it is cleared first;
        // cancelBackAndSwitchCamera leaves only camera 0 registered.
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        // The parameters are written through an opened and released camera 0, so the activity
        // finds zoom supported up to 5, zoom at 0 and one focus area.
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "5");
        parameters.set("zoom", "0");
        parameters.set("max-num-focus-areas", "1");
        camera.setParameters(parameters);
        camera.release();
        // Every data source gets a 1000 ms duration and no preparation delay, because the shadow
        // media player needs info for each source it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /**
     * type 1 is used for the picture tests, type 2 for video and type 0 for focus, zoom and the
     * single-camera case. The fake surface holder never calls its callbacks, so surfaceCreated is
     * fired here by hand before the activity is used.
     */
    private static CameraActivity start(int type) {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("type", type)).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.surfaceView))
                .getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return activity;
    }

    @Test
    public void aTapTakesAPictureThatConfirmReturns() {
        CameraActivity activity = start(1);
        // A quick tap on the progress ring takes a picture through JpegCamera, and the captured
        // image view appears.
        tap(activity.findViewById(R.id.myProgressView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_pic).getVisibility());
        activity.findViewById(R.id.fl_sure).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The picture extra names a file that holds the JPEG bytes.
        assertTrue(new File(shadowOf(activity).getResultIntent().getStringExtra("picture")).length() > 0);
    }

    @Test
    public void aLongPressRecordsAVideoThatConfirmReturns() throws InterruptedException {
        CameraActivity activity = start(2);
        View progress = activity.findViewById(R.id.myProgressView);
        long down = SystemClock.uptimeMillis();
        progress.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // Idling the looper past the long-press timeout plus 100 ms runs the pending long press,
        // which starts recording.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
        drawAfterItsAnimation(progress);
        // The camera-switch button is hidden while a recording runs.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_camera).getVisibility());
        // The 3 s of idled looper time is the recording length that the duration check expects
        // back, with up to 500 ms of slack.
        ShadowLooper.idleMainLooper(Duration.ofSeconds(3).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        // The UP event reuses the DOWN time with the current uptime, so it ends the same gesture.
        progress.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 50, 0));
        drawAfterItsAnimation(progress);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_camera).getVisibility());

        activity.findViewById(R.id.fl_sure).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getStringExtra("video").endsWith(".mp4"));
        int duration = result.getIntExtra("videoduration", 0);
        // The duration goes into the message so a failure shows the actual value.
        assertTrue(duration + " ms", duration >= 3000 && duration < 3500);
    }

    @Test
    public void cancelBackAndSwitchCamera() {
        CameraActivity activity = start(1);
        tap(activity.findViewById(R.id.myProgressView));
        // Cancelling after a picture hides the preview, so a confirm right after it returns no
        // picture extra.
        activity.findViewById(R.id.fl_cancel).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.iv_pic).getVisibility());
        activity.findViewById(R.id.fl_sure).performClick();
        assertFalse(shadowOf(activity).getResultIntent().hasExtra("picture"));

        activity = start(1);
        // A fresh activity faces back by default; clicking the switch button saves front in
        // preferences and reopens camera id 1.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, facing(activity));
        activity.findViewById(R.id.iv_camera).performClick();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, facing(activity));
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());

        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        // With only one camera registered, the switch button is gone.
        assertEquals(View.GONE, start(0).findViewById(R.id.iv_camera).getVisibility());
    }

    @Test
    public void tapFocusAndPinchZoomReachTheCamera() throws InterruptedException {
        CameraActivity activity = start(0);
        View mask = activity.findViewById(R.id.myMaskView);
        // A tap on the mask sets the focus area, which the parameters render starting with "(".
        tap(mask);
        drawAfterItsAnimation(mask);
        // Spreading two fingers from 100 to 300 px apart raises the zoom from 0 to 1.
        pinch(mask, 100, 300);

        Camera camera = Camera.open(0);
        assertTrue(camera.getParameters().get("focus-areas").startsWith("("));
        assertEquals(1, camera.getParameters().getZoom());
    }

    /**
     * The views read their attributes by these indices, so the order in the styleable declarations
     * must stay as asserted.
     */
    @Test
    public void styleableIndicesAreTheOnesTheViewsRead() {
        assertEquals(0, R.styleable.MyMaskView_maskStrokeWidth);
        assertEquals(1, R.styleable.MyMaskView_maskNormalColor);
        assertEquals(2, R.styleable.MyMaskView_maskFlashColor);
        assertEquals(0, R.styleable.MyProgressView_ringColor);
        assertEquals(1, R.styleable.MyProgressView_circleColor);
        assertEquals(2, R.styleable.MyProgressView_ringRadius);
        assertEquals(3, R.styleable.MyProgressView_progressWidth);
        assertEquals(4, R.styleable.MyProgressView_progressColor);
    }

    private static int facing(Activity activity) {
        // Facing is read back from the preferences the activity writes, not from the camera.
        return PreferencesCameraUtil.getIntData(activity, PreferencesCameraUtil.CAMERA_FACING_STATE);
    }

    private static void tap(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 40, 40, 0));
        // DOWN and UP at (40, 40) 50 ms apart fall well under the long-press timeout, so the view
        // sees a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 40, 40, 0));
    }

    /** The views animate by wall-clock time: let 200 ms pass, then draw a frame. */
    private static void drawAfterItsAnimation(View view) throws InterruptedException {
        // Sleeping 250 ms leaves a 50 ms margin over the 200 ms animation before the frame is
        // drawn.
        Thread.sleep(250);
        view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
    }

    private static void pinch(View view, float from, float to) {
        // The pointer index 1 shifted into the action makes this the second finger going down.
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from));
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, to));
    }

    /**
     * Pointer 0 stays at (10, 10) and pointer 1 sits at (10 + distance, 10), so the gap equals
     * distance: 100 gives x 10 and 110, 300 gives 10 and 310.
     */
    private static MotionEvent twoFingers(int action, float distance) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 10 + i * distance;
            coords[i].y = 10;
        }
        long now = SystemClock.uptimeMillis();
        // After the pointers come metaState 0, buttonState 0, precisions 1, deviceId 0, edgeFlags
        // 0, source 0 and flags 0.
        return MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
