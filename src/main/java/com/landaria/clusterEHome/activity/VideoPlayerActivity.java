/*
 * Shows a single video passed in through the intent and plays it with a SuperPlayerView from the
 * layout. onCreate reads the MediaPreviewInfo extra first, then initView builds a SuperPlayerModel
 * from its file URL and starts playback right away. The pause and resume callbacks reach the
 * player only while it reports play state 1, and onDestroy releases it. A hidden play button can
 * replay the same model after a storage permission request, and the player's small return button
 * closes the activity.
 */
package com.landaria.clusterEHome.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.landaria.clusterEHome.R;
import com.landaria.clusterEHome.beans.MediaPreviewInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.liteav.demo.play.v3.SuperPlayerVideoId;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class VideoPlayerActivity extends Activity {
    public static final String EXTRA_VIDEO_INFO = "extra_video_info";

    private SuperPlayerView mSuperPlayerView;
    private ImageView videoPlay;
    private SuperPlayerModel model;
    private MediaPreviewInfo videoInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplayer);
        // Must run before initView, which calls getFileUrl() on videoInfo with no null check, so
        // the intent has to carry EXTRA_VIDEO_INFO.
        videoInfo = (MediaPreviewInfo) getIntent().getSerializableExtra(EXTRA_VIDEO_INFO);
        initView();
    }

    @Override
    protected void onResume() {
        // Play state 1 is the only state that passes resume to the player; any other state leaves
        // it as it is.
        if (mSuperPlayerView != null && mSuperPlayerView.getPlayState() == 1) {
            mSuperPlayerView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mSuperPlayerView != null && mSuperPlayerView.getPlayState() == 1) {
            mSuperPlayerView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mSuperPlayerView != null) {
            // The player is released and then reset, in that order, before the activity is torn
            // down.
            mSuperPlayerView.release();
            mSuperPlayerView.resetPlayer();
        }
        super.onDestroy();
    }

    private void initView() {
        mSuperPlayerView = findViewById(R.id.videoView);
        videoPlay = findViewById(R.id.videoPlay);

        // This sets a process-wide singleton, so the disabled float window also holds for players
        // created later.
        SuperPlayerGlobalConfig.getInstance().enableFloatWindow = false;
        model = new SuperPlayerModel();
        // Any value starting with "http" (which includes "https") plays as a direct URL; any other
        // value becomes a file id with appId 0.
        if (videoInfo.getFileUrl().startsWith("http")) {
            //视频url
            model.url = videoInfo.getFileUrl();
        } else {
            model.appId = 0; // 配置 AppId
            model.videoId = new SuperPlayerVideoId();
            model.videoId.fileId = videoInfo.getFileUrl(); //配置 FileId
        }
        mSuperPlayerView.requestPlayMode(1);
        //开始播放
        mSuperPlayerView.playWithModel(model);
        // The button starts hidden, so its listener runs only if something makes it visible.
        videoPlay.setVisibility(View.GONE);
        videoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });

        //设置回调
        mSuperPlayerView.setPlayerViewCallback(new SuperPlayerView.OnSuperPlayerViewCallback() {
            @Override
            public void onStartFullScreenPlay() {

            }

            @Override
            public void onStopFullScreenPlay() {

            }

            @Override
            public void onClickFloatCloseBtn() {

            }

            @Override
            public void onClickSmallReturnBtn() {
                // The small return button closes the screen, and onDestroy then releases the
                // player.
                finish();
            }

            @Override
            public void onStartFloatWindowPlay() {

            }
        });

    }

    /**
     * 申请存储权限后播放视频
     */
    private void playVideo() {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .request("android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE")
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The Boolean grant result is not read, so the same model is played again
                        // whatever the permission outcome.
                        mSuperPlayerView.playWithModel(model);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
