/*
 * Exposes image and video picking, previewing and uploading to Weex JavaScript. chooseImage and
 * chooseVideo store the JS callback and a selection limit, dim the window and show a bottom popup.
 * The popupType field set there decides whether onClick, once the user taps an option and grants
 * permissions, opens the camera screen or the gallery for images or for videos. Results return
 * through onActivityResult, keyed by the four request codes, and go to the stored callback as a
 * list of maps. The preview methods parse JS options with fastjson and start a preview activity,
 * and uploadFile checks an UploadBean before upLoadToServer posts its files as a multipart form.
 */
package com.landaria.clusterEHome.modules;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.weex.plugin.annotation.WeexModule;
import com.dranonex.framework.http.okhttp.OkHttpUtils;
import com.dranonex.framework.http.okhttp.builder.PostFormBuilder;
import com.dranonex.framework.http.okhttp.callback.StringCallback;
import com.landaria.clusterEHome.R;
import com.landaria.clusterEHome.activity.VideoPlayerActivity;
import com.landaria.clusterEHome.beans.MediaPreviewInfo;
import com.landaria.clusterEHome.beans.UploadBean;
import com.landaria.clusterEHome.components.photoview.PhotoViewActivity;
import com.landaria.clusterEHome.components.wechatcamera.CameraActivity;
import com.landaria.clusterEHome.utils.VideoUtils;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 获取图片
 */
@WeexModule(name = "imagePicker")
public class ImagePickerModule extends WXModule implements View.OnClickListener {

    /**
     * Created on the first choose call from the activity current at that time, then reused by
     * later calls.
     */
    private RxPermissions rxPermissions;
    /**
     * Holds the callback from the latest chooseImage or chooseVideo call; a later call replaces
     * it, so only the most recent JS caller receives results in onActivityResult.
     */
    private JSCallback onChooseCallBack;
    private String photoPath;

    private TextView tvSelect, tvTake, tvCancel;
    /**
     * 0 selects image actions and 1 selects video actions; the choose methods set it before the
     * popup shows, and the permission observers in onClick read it.
     */
    private int popupType = 0;
    /**
     * Passed to the gallery as its selection limit; it keeps the previous call's value when
     * options lack "maxSelectCount", and becomes 1 when the given value fails to parse.
     */
    private int maxSelectCount = 1;

    /**
     * Returns the JS argument unchanged as the synchronous result.
     */
    @JSMethod
    public String syncRet(String param) {//参数是JS层穿过来的
        return param;
    }

    /**
     * Sends the JS argument straight back through the callback.
     */
    @JSMethod
    public void asyncRet(String param, JSCallback callback) {//参数是JS层穿过来的
        callback.invoke(param);
    }

    /**
     * 选取图片
     *
     * @param options
     * @param callback
     */
    @JSMethod
    public void chooseImage(HashMap<String, Object> options, JSCallback callback) {
        // The callback is stored first so that onActivityResult can deliver whatever the user
        // later picks or captures.
        onChooseCallBack = callback;
        // The Weex context is cast to Activity because the popup, window dimming and
        // startActivityForResult all need one; a null context ends the call without invoking the
        // callback.
        mContext = (Activity) mWXSDKInstance.getContext();
        if (mContext == null) {
            return;
        }
        if (options.containsKey("maxSelectCount")) {
            int max;
            try {
                // Going through toString accepts both numbers and numeric strings, so 3 or "3"
                // give 3, while "3.0" or "abc" throw NumberFormatException and give 1.
                max = Integer.parseInt(options.get("maxSelectCount").toString());
            } catch (NumberFormatException e) {
                max = 1;
                e.printStackTrace();
            }
            maxSelectCount = max;
        }
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(mContext);
        }

        // The popup is built once, from the activity of the first call, and is reused afterwards.
        if (popupImg == null) {
            initPopup();
        }
        closeInputMethodManager();
        // The window alpha drops to 0.6 here, and the popup's dismiss listener brings it back.
        lightOff(mContext);
        popupType = 0;
        popupImg.showAtLocation(mWXSDKInstance.getContainerView(),
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * 预览图片
     *
     * @param options
     */
    @JSMethod
    public void previewImage(HashMap<String, Object> options) {
        // Round-tripping through a JSON string yields a fastjson object; "urls" must be an array
        // of strings and "current" the start index.
        JSONObject previewObject = JSONObject.parseObject(JSON.toJSONString(options));
        JSONArray urls = previewObject.getJSONArray("urls");
        List<LocalMedia> medias = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.getString(i);
            // Every URL is typed as a JPEG, so the external preview treats each entry as an image.
            LocalMedia media = new LocalMedia(url, 0, false, 0, 0, 1);
            media.setPictureType("image/jpeg");
            medias.add(media);
        }
        // "current" must be present, because the Integer from getInteger is unboxed into an int.
        int position = previewObject.getInteger("current");
        PictureSelector.create((Activity) mWXSDKInstance.getContext())
                .themeStyle(R.style.picture_default_style)
                .openExternalPreview(position, medias);
    }

    /**
     * 预览图片或视频
     *
     * @param options
     */
    @JSMethod
    public void previewImageVideo(HashMap<String, Object> options) {
        // Here "urls" holds objects, each with a "url" and a "type", which become MediaPreviewInfo
        // entries in the same order.
        JSONObject previewObject = JSONObject.parseObject(JSON.toJSONString(options));
        JSONArray urls = previewObject.getJSONArray("urls");
        int position = previewObject.getInteger("current");
        List<MediaPreviewInfo> mediaList = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            JSONObject mediaObject = urls.getJSONObject(i);
            String url = mediaObject.getString("url");
            String mediaType = mediaObject.getString("type");
            MediaPreviewInfo mediaPreviewInfo = new MediaPreviewInfo(url, mediaType);
            mediaList.add(mediaPreviewInfo);
        }

        Intent iPhotos = new Intent(mWXSDKInstance.getContext(), PhotoViewActivity.class);
        // The list travels as one Serializable extra, so the MediaPreviewInfo elements must be
        // serializable as well.
        iPhotos.putExtra(PhotoViewActivity.EXTRA_PREVIEW_MEDIA, (Serializable) mediaList)
                .putExtra(PhotoViewActivity.EXTRA_PREVIEW_INDEX, position);
        mWXSDKInstance.getContext().startActivity(iPhotos);
    }

    /**
     * 预览视频
     *
     * @param videoInfo
     */
    @JSMethod
    public void previewVideo(String videoInfo) {
        // videoInfo is a JSON string; a missing or empty "videoUrl" makes the call do nothing.
        JSONObject previewObject = JSONObject.parseObject(videoInfo);
        previewObject.getInteger("videoType");
        String videoUrl = previewObject.getString("videoUrl");
        if (!TextUtils.isEmpty(videoUrl)) {
            // The single video is wrapped as a MediaPreviewInfo of type "video" and handed to the
            // player as one extra.
            MediaPreviewInfo mediaPreviewInfo = new MediaPreviewInfo();
            mediaPreviewInfo.setFileType("video");
            mediaPreviewInfo.setFileUrl(videoUrl);
            Intent iPhotos = new Intent(mWXSDKInstance.getContext(), VideoPlayerActivity.class);
            iPhotos.putExtra(VideoPlayerActivity.EXTRA_VIDEO_INFO, mediaPreviewInfo);
            mWXSDKInstance.getContext().startActivity(iPhotos);
        }
    }

    /**
     * Each failed check reports a message through errorCallback and stops: a null parse result, an
     * empty type, or a null or empty file list.
     */
    @JSMethod
    public void uploadFile(String params, JSCallback successCallback, final JSCallback errorCallback) {
        UploadBean uploadBean = JSON.parseObject(params, UploadBean.class);
        if (uploadBean == null) {
            errorCallback.invoke("数据解析错误");
            return;
        }
        if (TextUtils.isEmpty(uploadBean.getType())) {
            errorCallback.invoke("文件类型无法识别");
            return;
        }
        List<String> list = uploadBean.getFilePathList();
        if (list == null || list.size() <= 0) {
            errorCallback.invoke("文件不存在");
            return;
        }
        // onError passes the exception text to errorCallback, and onResponse passes the raw
        // response body to successCallback.
        upLoadToServer(uploadBean, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("uploadFile", "onError: " + e.toString());
                errorCallback.invoke(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                successCallback.invoke(response);
            }
        });
    }

    /**
     * Builds one POST request to the bean's URL and adds every file under the same form field
     * "file". Entries are read by type: for "image" each is a file path, and for "video" each is a
     * JSON string with "videoUrl" and a thumbnail "path". Empty entries, missing files and other
     * types are logged and skipped, so a request can still be sent with no files.
     */
    public static void upLoadToServer(UploadBean uploadBean, StringCallback onCallback) {
        Map<String, String> headers = new HashMap<>();

        PostFormBuilder builder = OkHttpUtils.post();

        builder.url(uploadBean.getUrl());

        List<String> list = uploadBean.getFilePathList();

        String type = uploadBean.getType();
        for (int i = 0; i < list.size(); i++) {
            String fileInfoStr = list.get(i);
            if (TextUtils.isEmpty(fileInfoStr)) {
                Log.e("uploadFile", "onResponse: 文件不存在");
                continue;
            }
            if (type.equals("image")) {
                File imageFile = new File(fileInfoStr.replace("file://", ""));
                if (!imageFile.exists()) {
                    Log.e("uploadFile", "onResponse: 文件不存在");
                    continue;
                }
                builder.addFile("file", imageFile.getName(), imageFile);
            } else if (type.equals("video")) {
                // Video entries have the same keys as the video maps built in onActivityResult,
                // serialized to JSON.
                JSONObject videoInfo = JSONObject.parseObject(list.get(i));
                String videoUrl = videoInfo.getString("videoUrl");
                String videoImagePath = videoInfo.getString("path");
                File video = new File(videoUrl.replace("file://", ""));
                File videoImage = new File(videoImagePath.replace("file://", ""));
                if (!video.exists()) {
                    Log.e("uploadFile", "onResponse: 文件不存在");
                    continue;
                }
                builder.addFile("file", video.getName(), video);
                // The thumbnail is attached only when it exists; a missing thumbnail does not skip
                // the video itself.
                if (videoImage.exists()) {
                    builder.addFile("file", videoImage.getName(), videoImage);
                }
            } else {
                Log.e("uploadFile", "暂不支持该文件类型");
                continue;
            }
        }
        // Empty maps are passed for form fields and headers, and execute runs the request and
        // reports to onCallback.
        Map<String, String> params = new HashMap<>();
        builder
                .params(params)
                .headers(headers)
                .build()
                .execute(onCallback);
    }

    /**
     * 选取视频
     *
     * @param options
     * @param callback
     */
    @JSMethod
    public void chooseVideo(HashMap<String, Object> options, JSCallback callback) {
        // Works like chooseImage, except that popupType is set to 1 so that the popup's actions
        // handle videos.
        onChooseCallBack = callback;
        mContext = (Activity) mWXSDKInstance.getContext();
        if (mContext == null) {
            return;
        }
        if (options.containsKey("maxSelectCount")) {
            int max;
            try {
                max = Integer.parseInt(options.get("maxSelectCount").toString());
            } catch (NumberFormatException e) {
                max = 1;
                e.printStackTrace();
            }
            maxSelectCount = max;
        }
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(mContext);
        }

        if (popupImg == null) {
            initPopup();
        }
        closeInputMethodManager();
        lightOff(mContext);
        popupType = 1;
        popupImg.showAtLocation(mWXSDKInstance.getContainerView(),
                Gravity.BOTTOM, 0, 0);
    }


    /**
     * The activity of the latest choose call; the popup, the dimming and the result handling all
     * use it.
     */
    private Activity mContext;
    private PopupWindow popupImg;

    /**
     * Inflates the three-option layout into a full-width popup that sits at the bottom, with this
     * module handling clicks on each option.
     */
    private void initPopup() {
        popupImg = new PopupWindow(mContext);
        View viewFunc = LayoutInflater.from(mContext).inflate(R.layout.popup_imgselect, null);
        popupImg.setContentView(viewFunc);
        popupImg.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupImg.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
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

        // Runs on every dismissal, whether from an option, cancel or a tap outside: lightOn sets
        // alpha to 1, then dimBackground animates from 0.6 to 1.0 over 200 ms.
        popupImg.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lightOn(mContext);
                dimBackground(mContext, 0.6f, 1.0f);
            }
        });
    }

    /**
     * Hides the soft keyboard from whichever view has focus; when no view has focus, nothing is
     * hidden.
     */
    private void closeInputMethodManager() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mContext.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Each option closes the popup first, which triggers the dismiss listener and restores the
        // window brightness.
        switch (v.getId()) {
            case R.id.tv_img_take:
                popupImg.dismiss();
                // Capture needs the camera, the microphone and both storage permissions.
                rxPermissions
                        .request(Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                // Nothing opens unless every permission asked for is granted.
                                if (!aBoolean) {
                                    return;
                                }
                                // popupType at the time of the tap decides between video recording
                                // and photo capture.
                                if (popupType == 1) {
                                    takeVideo();
                                } else if (popupType == 0) {
                                    takeImage();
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
            case R.id.tv_img_select:
                popupImg.dismiss();
                // The gallery needs only the two storage permissions.
                rxPermissions
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                // Nothing opens unless every permission asked for is granted.
                                if (!aBoolean) {
                                    return;
                                }
                                if (popupType == 1) {
                                    selectVideo();
                                } else if (popupType == 0) {
                                    selectImage();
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


    /**
     * Request codes for startActivityForResult; onActivityResult tells results apart by them, so
     * they must stay distinct.
     */
    private final int TAKE_IMAGE = 1;
    private final int SELECT_IMAGE = 2;
    private final int TAKE_VIDEO = 3;
    private final int SELECT_VIDEO = 4;

    /**
     * 选取视频
     */
    private void selectVideo() {
        // Shows only videos, with no camera entry, up to maxSelectCount items, and a video length
        // limit of 10 seconds.
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofVideo())
                .isCamera(false)
                .maxSelectNum(maxSelectCount)
                .videoMaxSecond(10)
                .forResult(SELECT_VIDEO);
    }

    /**
     * 录制视频
     */
    private void takeVideo() {

        // CameraActivity gets "type" 2 for recording; its result path is read back from the
        // "video" extra.
        mContext.startActivityForResult(new Intent(mContext, CameraActivity.class).putExtra("type", 2), TAKE_VIDEO);
    }

    /**
     * 选取图片
     */
    private void selectImage() {
        // Compression is enabled, so results usually carry a compressed path that onActivityResult
        // prefers.
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())
                .isCamera(false)
                .compress(true)
                .maxSelectNum(maxSelectCount)
                .forResult(SELECT_IMAGE);
    }

    /**
     * 拍照
     */
    private void takeImage() {
        // CameraActivity gets "type" 1 for a photo; its result path is read back from the
        // "picture" extra.
        mContext.startActivityForResult(new Intent(mContext, CameraActivity.class).putExtra("type", 1), TAKE_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; on a cancelled pick nothing is invoked, and the JS callback
        // never fires.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_VIDEO) {
                // Each selected video becomes a map of its "videoUrl" and a thumbnail "path"
                // produced by VideoUtils.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                ArrayList<HashMap> list = new ArrayList<>();
                for (LocalMedia media : selectList) {
                    HashMap<String, Object> map = new HashMap<>();
                    String path = media.getPath();
                    map.put("videoUrl", path);
                    map.put("path", VideoUtils.getLocalVideoThumbnail(mContext, path));
                    list.add(map);
                }
                onChooseCallBack.invoke(list);

            } else if (requestCode == TAKE_VIDEO) {
                // Without the "video" extra the callback is not invoked.
                if (data.hasExtra("video")) {
                    String path = data.getStringExtra("video");
                    ArrayList<HashMap> list = new ArrayList<>();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("videoUrl", path);
                    map.put("path", VideoUtils.getLocalVideoThumbnail(mContext, path));
                    list.add(map);
                    onChooseCallBack.invoke(list);
                }
            } else if (requestCode == TAKE_IMAGE) {

                // Without the "picture" extra the callback is not invoked.
                if (data.hasExtra("picture")) {
                    String path = data.getStringExtra("picture");
                    ArrayList<HashMap> list = new ArrayList<>();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("path", path);
                    list.add(map);
                    onChooseCallBack.invoke(list);
                }
            } else if (requestCode == SELECT_IMAGE) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                //返回数据
                ArrayList<HashMap> list = new ArrayList<>();
                for (LocalMedia media : selectList) {
                    HashMap<String, Object> map = new HashMap<>();
                    String path;
                    // The compressed file is sent when one was made; otherwise the original path
                    // is used.
                    if (media.isCompressed()) {
                        path = media.getCompressPath();
                    } else {
                        path = media.getPath();
                    }
                    map.put("path", path);
                    list.add(map);
                }
                onChooseCallBack.invoke(list);
            }
        }
    }

    /**
     * Sets the window alpha straight to 0.6, with no animation.
     */
    private void lightOff(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.6f; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Sets the window alpha straight back to 1.
     */
    private void lightOn(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 加载背景动画，可使用此方法，
     * 例如在PopupWindow出现时使背景变暗，当PopupWindow消失时，使背景变亮
     * 在PopupWindow的setOnDismissListener这个方法中调用，则当PopupWindow消失的时候会执行对应的动画
     *
     * @param from：初始的透明度，值为0.0-1.0，0.0为完全透明，1.0为完全不透明
     * @param to：结束的透明度，值为0.0-1.0
     */
    public static void dimBackground(final Activity activity, float from, float to) {
        // Animates the window alpha from "from" to "to" over 200 ms, writing it on each frame. For
        // 0.6 to 1.0, the decelerating curve moves fast at first and then slows, ending at 1.0.
        final Window window = activity.getWindow();

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(200);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WindowManager.LayoutParams params = window.getAttributes();
                // The cast holds because ofFloat produces Float animated values.
                params.alpha = (float) animation.getAnimatedValue();
                window.setAttributes(params);
            }
        });
        valueAnimator.start();
    }
}
