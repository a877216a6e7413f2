package com.landaria.clusterEHome.modules;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.weex.plugin.annotation.WeexModule;
import com.landaria.clusterEHome.R;
import com.landaria.clusterEHome.components.wechatcamera.CameraActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 视频拍摄和选取
 */
@WeexModule(name = "videoPicker")
public class VideoPickerModule extends WXModule implements View.OnClickListener {
    /**
     * mContext is read again on every chooseVideo call, but the popup and RxPermissions below are
     * built once and stay tied to the first Activity seen.
     */
    private Activity mContext;
    private PopupWindow popupImg;
    private TextView tvSelect;
    private TextView tvTake;
    private TextView tvCancel;
    private RxPermissions rxPermissions;
    private JSCallback onChooseCallBack;
    /**
     * Kept between calls, so a request without "maxSelectCount" reuses the last parsed value.
     */
    private int maxSelectCount = 1;
    private String photoPath;
    /**
     * Request codes 1 to 4, compared by equality in onActivityResult. Only the two video codes
     * are started from this module.
     */
    private final int TAKE_IMAGE = 1;
    private final int SELECT_IMAGE = 2;
    private final int TAKE_VIDEO = 3;
    private final int SELECT_VIDEO = 4;

    @JSMethod
    public void chooseVideo(HashMap<String, Object> params, JSCallback callback) {
        onChooseCallBack = callback;
        mContext = (Activity) mWXSDKInstance.getContext();
        if (mContext != null) {
            if (params.containsKey("maxSelectCount")) {
                try {
                    // Parsed from the value's string form: "3" gives 3, while a value that prints
                    // as "3.0" throws and falls back to 1.
                    maxSelectCount = Integer.parseInt(params.get("maxSelectCount").toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    maxSelectCount = 1;
                }
            }
            if (rxPermissions == null) {
                rxPermissions = new RxPermissions(mContext);
            }
            if (popupImg == null) {
                initPopup();
            }
            // The keyboard is hidden and the window dimmed to 0.6 before the popup shows.
            closeInputMethodManager();
            lightOff(mContext);
            // The decor view only supplies the parent window, and is there even when no view has
            // focus. Gravity.BOTTOM with zero offsets pins the popup to the bottom edge.
            popupImg.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    private void initPopup() {
        popupImg = new PopupWindow(mContext);
        View viewFunc = LayoutInflater.from(mContext).inflate(R.layout.popup_imgselect, null);
        popupImg.setContentView(viewFunc);
        popupImg.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupImg.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with outside touch on, so tapping outside or pressing back dismisses it. The
        // transparent background is what lets the outside tap register.
        popupImg.setFocusable(true);
        popupImg.setTouchable(true);
        popupImg.setOutsideTouchable(true);
        popupImg.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupImg.setAnimationStyle(R.style.popupwindow_anim2);
        tvSelect = viewFunc.findViewById(R.id.tv_img_select);
        tvTake = viewFunc.findViewById(R.id.tv_img_take);
        tvCancel = viewFunc.findViewById(R.id.tv_img_cancel);
        tvSelect.setOnClickListener(this);
        tvTake.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        popupImg.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // lightOn already restores 1.0, so the animation then drops back to 0.6 and eases
                // up to 1.0 over 200 ms.
                lightOn(mContext);
                dimBackground(mContext, 0.6f, 1f);
            }
        });
    }

    //关闭输入法
    private void closeInputMethodManager() {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mContext.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_img_select:
                // Dismissing first restores window brightness before the gallery or camera screen
                // opens.
                popupImg.dismiss();
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                // The gallery opens only when the storage permissions are granted.
                                if (aBoolean) {
                                    selectVideo();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                break;
            case R.id.tv_img_take:
                popupImg.dismiss();
                // Recording needs camera and microphone on top of storage.
                rxPermissions.request(Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    takeVideo();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                break;
            case R.id.tv_img_cancel:
                popupImg.dismiss();
                break;
        }
    }

    private void selectVideo() {
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofVideo())
                .isCamera(false)
                .maxSelectNum(maxSelectCount)
                .forResult(SELECT_VIDEO);
    }

    private void takeVideo() {
        // The result returns through onActivityResult under TAKE_VIDEO, with the path in the
        // "video" extra.
        mContext.startActivityForResult(new Intent(mContext, CameraActivity.class)
                .putExtra("type", 2), TAKE_VIDEO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped and the JS callback is never invoked.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == SELECT_VIDEO){
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Every branch reports the same shape: a list of maps, one per file, each with a
                // single "path" key.
                ArrayList<HashMap> list = new ArrayList<HashMap>();
                for (LocalMedia media : selectList) {
                    HashMap<String, Object> map = new HashMap<>();
                    String path = media.getPath();
                    map.put("path", path);
                    list.add(map);
                }
                onChooseCallBack.invoke(list);
            }else if(requestCode == TAKE_VIDEO){
                // A recording result without a "video" extra produces no callback.
                if (data.hasExtra("video")) {
                    String path = data.getStringExtra("video");
                    ArrayList<HashMap> list = new ArrayList<HashMap>();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("path", path);
                    list.add(map);
                    onChooseCallBack.invoke(list);
                }
            }else if (requestCode == TAKE_IMAGE) {
                if (data.hasExtra("picture")) {
                    String path = data.getStringExtra("picture");
                    File file = new File(path);
                    // The path is made absolute, and the picture is reported only if that file
                    // exists.
                    path = file.getAbsolutePath();
                    if (file != null && file.exists()) {
                        ArrayList<HashMap> list = new ArrayList<HashMap>();
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("path", path);
                        list.add(map);
                        onChooseCallBack.invoke(list);
                    }
                }
            } else if (requestCode == SELECT_IMAGE) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                ArrayList<HashMap> list = new ArrayList<HashMap>();
                for (LocalMedia media : selectList) {
                    HashMap<String, Object> map = new HashMap<>();
                    String path = media.getPath();
                    map.put("path", path);
                    list.add(map);
                }
                onChooseCallBack.invoke(list);
            }
        }
    }

    private void lightOff(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.6f;
        activity.getWindow().setAttributes(lp);
    }

    private void lightOn(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Window attributes are read again on every frame, so only alpha changes. For example, it goes
     * from 0.6 to 1 over 200 ms, decelerating.
     */
    public static void dimBackground(final Activity activity, final float from, final float to) {
        final Window window = activity.getWindow();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(200);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = (float) animation.getAnimatedValue();
                window.setAttributes(params);
            }
        });
        valueAnimator.start();
    }

    /**
     * 返回图片保存的目录
     */
    private String getPicDir() {
        return mContext.getExternalFilesDir("pictures").getAbsolutePath();
    }
}
