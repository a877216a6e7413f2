/*
 * Full-screen capture screen that takes a photo or records a video through a
 * CameraContract.Presenter, shows the result and returns its path to the caller. The SurfaceView's
 * lifecycle drives the presenter: creation starts the camera preview, or replays an existing
 * recording, unless a captured photo is on screen, and destruction releases everything. After a
 * capture animatorOpen slides out confirm and cancel buttons. Confirm returns the result with
 * RESULT_OK, cancel deletes the file and restarts the preview, and back deletes the file and
 * leaves.
 */
package com.landaria.clusterEHome.components.wechatcamera;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.landaria.clusterEHome.R;

public class CameraActivity extends KakaBaseActivity implements CameraContract.View,View.OnClickListener {

    private SurfaceView surfaceView;
    private MyProgressView myProgressView;
    private MyMaskView myMaskView;
    private FrameLayout fl_sure;
    private FrameLayout fl_cancel;
    private ImageView iv_pic;
    private ImageView iv_back;
    private ImageView iv_flash;
    private CameraContract.Presenter presenter;
    /**
     * Slide distance for the confirm and cancel buttons: half the screen width minus 60dp in
     * pixels; if dip2px gives 180 on a 1080px-wide screen, that is 540 - 180 = 360.
     */
    private float translationValue;

    /**
     * Capture mode from the "type" extra: 0 photo and video, 1 photo only, 2 video only; other
     * values leave the progress view's own defaults.
     */
    private int type = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechatcamera_camera);
        // Full screen, plus immersive hidden navigation on API 19 and above.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        type = getIntent().getIntExtra("type",0);
        translationValue = getScreenWidth()/2f - DensityUtil.dip2px(this,60f);
        presenter = new CameraPresenter();
        presenter.setView(this);
        // The presenter is created before initListener, so the surface callback registered there
        // always finds one.
        presenter.subscribe(this);

        initView();
        initListener();

    }
    private void initView(){
        surfaceView = findViewById(R.id.surfaceView);
        myProgressView = findViewById(R.id.myProgressView);
        myMaskView = findViewById(R.id.myMaskView);
        fl_sure = findViewById(R.id.fl_sure);
        fl_cancel = findViewById(R.id.fl_cancel);
        iv_pic = findViewById(R.id.iv_pic);
        iv_back = findViewById(R.id.iv_back);
        iv_flash = findViewById(R.id.iv_flash);
        // Recording limit is passed as 10*1000 = 10000; the camera switch icon is hidden when no
        // camera faces front.
        myProgressView.setMaxTime(10*1000);
        if (!(CameraUtils.checkFacing(Camera.CameraInfo.CAMERA_FACING_FRONT))){
            findViewById(R.id.iv_camera).setVisibility(View.GONE);
        }
    }

    /**
     * Shown after a recording completes, paired with hideCameraSwitch at record start; still kept
     * hidden on devices without a front camera.
     */
    public void showCameraSwitch() {
        if (!(CameraUtils.checkFacing(Camera.CameraInfo.CAMERA_FACING_FRONT))){
            findViewById(R.id.iv_camera).setVisibility(View.GONE);
        }else {
            findViewById(R.id.iv_camera).setVisibility(View.VISIBLE);
        }
    }
    public void hideCameraSwitch() {
        findViewById(R.id.iv_camera).setVisibility(View.GONE);
    }

    private void initListener(){
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (iv_pic.getVisibility() != View.VISIBLE) {   //未显示拍好的照片时才开启预览或播放
                    // A non-empty video path means a recording exists, so a recreated surface
                    // replays it instead of reopening the camera.
                    if (!TextUtils.isEmpty(presenter.getVideoPath())) {
                        presenter.startPlay(holder);
                    } else {
                        presenter.startPre(holder,surfaceView.getWidth(),surfaceView.getHeight());
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Releasing here is why surfaceCreated must start the preview or playback again.
                presenter.releaseAll();
            }
        });
        if (type == 0) {
            myProgressView.setCanTakePicture(true);
            myProgressView.setCanTakeVideo(true);
        }else if (type == 1) {
            myProgressView.setCanTakePicture(true);
            myProgressView.setCanTakeVideo(false);
        }else if (type == 2) {
            myProgressView.setCanTakePicture(false);
            myProgressView.setCanTakeVideo(true);
        }

        myProgressView.setFunctionListener(new MyProgressView.FunctionListener() {
            @Override
            public void takePicture() {
                presenter.takePicture();

            }

            @Override
            public void startRecord() {
                presenter.startRecord();
                hideCameraSwitch();

            }

            @Override
            public void stopRecord() {
                // Stopping a recording switches the same surface straight to playing it back.
                presenter.startPlay(surfaceView.getHolder());
            }

            @Override
            public void onComplete() {
                // Confirm and cancel open only when the presenter holds a video path.
                if (!TextUtils.isEmpty(presenter.getVideoPath())) {
                    animatorOpen();
                    showCameraSwitch();
                }
            }
        });
        myMaskView.setFunctionListener(new MyMaskView.FunctionListener() {
            @Override
            public void touchFocus(float x, float y) {
                presenter.touchFocus(x,y);
            }

            @Override
            public void zoom(boolean bigger) {
                presenter.zoom(bigger);
            }
        });
    }



    @Override
    public void showLoading() {

    }

    @Override
    public void dimissLoading() {

    }

    @Override
    public void toast(Object msg) {
        super.toast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fl_sure:   //确认
                Intent intent = new Intent();
                // A held photo bitmap wins: it is saved and returned as "picture"; otherwise the
                // video path and duration are returned. With neither, or an empty saved path,
                // RESULT_OK is still sent with an empty intent.
                if (presenter.checkHasPicBitmap()) {
                    String picPath = presenter.savePic();
                    if (!TextUtils.isEmpty(picPath)) {
                        intent.putExtra("picture", picPath);
                    }
                }else {
                    if (!TextUtils.isEmpty(presenter.getVideoPath())) {
                        intent.putExtra("video", presenter.getVideoPath());
                        intent.putExtra("videoduration",presenter.getVideoDuration());
                    }
                }
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
            case R.id.fl_cancel: //取消
                // The photo is hidden before the preview restarts, because surfaceCreated and the
                // user both rely on iv_pic visibility to tell preview from review.
                iv_pic.setVisibility(View.GONE);
                presenter.deleteFile();
                presenter.startPre(surfaceView.getHolder(),surfaceView.getWidth(),surfaceView.getHeight());
                animatorClose();

                break;
            case R.id.iv_back:  //退出
                presenter.deleteFile();
                finish();
                break;
            case R.id.iv_camera:  //摄像头前后置切换
                // The stored facing flips between back and front; any stored value other than back
                // switches to back. The current capture is then deleted and the camera released
                // before the preview restarts.
                int cameraFacing = PreferencesCameraUtil.getIntData(this, PreferencesCameraUtil.CAMERA_FACING_STATE);
                if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                } else {
                    cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                }
                PreferencesCameraUtil.putIntData(this, PreferencesCameraUtil.CAMERA_FACING_STATE, cameraFacing);
                presenter.deleteFile();
                presenter.releaseAll();
                presenter.startPre(surfaceView.getHolder(),surfaceView.getWidth(),surfaceView.getHeight());
                break;
            default:
                break;
        }
    }
    /**
     * Enables the buttons and runs three 200ms animations together: confirm slides right by
     * translationValue, cancel slides left by the same amount, and the progress view fades out.
     */
    private void animatorOpen() {
        iv_back.setVisibility(View.GONE);
        fl_sure.setEnabled(true);
        fl_cancel.setEnabled(true);
        ObjectAnimator animatorSure = ObjectAnimator.ofFloat(fl_sure, "translationX", 0, translationValue);
        animatorSure.setDuration(200);
        ObjectAnimator animatorBack = ObjectAnimator.ofFloat(fl_cancel, "translationX", 0, -translationValue);
        animatorBack.setDuration(200);
        ObjectAnimator animatorFade = ObjectAnimator.ofFloat(myProgressView, "alpha", 1f, 0f);
        animatorFade.setDuration(200);
        animatorSure.start();
        animatorBack.start();
        animatorFade.start();
    }

    /**
     * Slides back from the current translation rather than from translationValue, so it also works
     * if the open animation was cut short.
     */
    private void animatorClose() {
        iv_back.setVisibility(View.VISIBLE);
        fl_sure.setEnabled(false);
        fl_cancel.setEnabled(false);
        ObjectAnimator animatorSure = ObjectAnimator.ofFloat(fl_sure, "translationX", fl_sure.getTranslationX(), 0);
        animatorSure.setDuration(200);
        ObjectAnimator animatorBack = ObjectAnimator.ofFloat(fl_cancel, "translationX", fl_cancel.getTranslationX(), 0);
        animatorBack.setDuration(200);
        ObjectAnimator animatorFade = ObjectAnimator.ofFloat(myProgressView, "alpha", 0f, 1f);
        animatorFade.setDuration(200);
        animatorSure.start();
        animatorBack.start();
        animatorFade.start();
    }

    /**
     * Called by the presenter with the captured photo; showing iv_pic also keeps surfaceCreated
     * from restarting the preview.
     */
    @Override
    public void setPic(Bitmap b) {
        iv_pic.setVisibility(View.VISIBLE);
        iv_pic.setImageBitmap(b);
        animatorOpen();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press event, with repeat count 0, deletes the capture; the event is
        // still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            presenter.deleteFile();
        }
        return super.onKeyDown(keyCode, event);
    }
}
