/*
 * Shows a swipeable preview of the images and videos passed in through the intent, opening at a
 * given position with a "current/total" title. The adapter builds one page per media item and, for
 * each video page it instantiates, calls back into createVideoView, which records that page and
 * wires its player, play button and full-screen callbacks. updateVideoState then drives every
 * recorded video page from lifecycle and paging events. Playback starts only after a storage
 * permission request emits a result.
 */
package com.landaria.clusterEHome.components.photoview;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landaria.clusterEHome.R;
import com.landaria.clusterEHome.beans.MediaPreviewInfo;
import com.landaria.clusterEHome.interfaces.VideoCreateListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.liteav.demo.play.v3.SuperPlayerVideoId;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewActivity extends Activity {

    /**
     * Intent key for the ArrayList of MediaPreviewInfo to show; it is read back with
     * getSerializableExtra.
     */
    public static final String EXTRA_PREVIEW_MEDIA = "extra_preview_media";

    /**
     * Intent key for the zero-based start position; when absent the pager opens at 0.
     */
    public static final String EXTRA_PREVIEW_INDEX = "extra_preview_index";

    private TextView tvTitle;

    private View back;

    private PhotoViewPager vpPhotoView;

    private PhotoViewAdapter adapter;

    private ArrayList<MediaPreviewInfo> mediaList;

    /**
     * Page views of video items, created lazily on the first video page the adapter instantiates;
     * stays null until then, which updateVideoState checks before looping.
     */
    private List<View> videoViewList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        initView();
        // The extra is required: the adapter iterates it and the title reads its size.
        mediaList = (ArrayList<MediaPreviewInfo>) getIntent()
                .getSerializableExtra(EXTRA_PREVIEW_MEDIA);
        int index = getIntent().getIntExtra(EXTRA_PREVIEW_INDEX, 0);
        adapter = new PhotoViewAdapter(this, mediaList);
        // The listener is set before setAdapter so that pages instantiated by setAdapter and
        // setCurrentItem already have it; the adapter calls it without a null check.
        adapter.setVideoCreateListener(new VideoCreateListener() {
            @Override
            public void onVideoCreate(MediaPreviewInfo videoInfo, View videoView) {
                createVideoView(videoInfo, videoView);
            }
        });
        vpPhotoView.setAdapter(adapter);
        // false jumps straight to the start page with no scroll animation.
        vpPhotoView.setCurrentItem(index, false);

        // Evaluation runs left to right, so the int addition happens before the string join: index
        // 2 in a list of 5 gives 2 + 1 = 3, then "3/5".
        tvTitle.setText(index + 1 + "/" + mediaList.size());
        vpPhotoView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvTitle.setText(position + 1 + "/" + mediaList.size());
                // Every recorded player is released and reset and its play button shown again, so
                // a video left on a previous page stops and must be restarted by tapping play.
                updateVideoState(5);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @Override
    protected void onResume() {
        updateVideoState(1);
        super.onResume();
    }

    @Override
    protected void onPause() {
        updateVideoState(2);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases all recorded players before the activity is torn down.
        updateVideoState(4);
        super.onDestroy();
    }

    private void initView() {
        vpPhotoView = findViewById(R.id.vp_photoView);
        tvTitle = findViewById(R.id.tv_title);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭非全屏播放
                finish();
            }
        });
        // getInstance returns one shared config, so turning off the float window here also holds
        // for any later player views.
        SuperPlayerGlobalConfig.getInstance().enableFloatWindow = false;

        }

        /**
         * Called by the adapter each time a video page is instantiated; records the page, builds
         * the player model from the item's fileUrl and arms the play button.
         */
        private void createVideoView(MediaPreviewInfo videoInfo, View videoView){
        if (videoViewList == null){
            videoViewList = new ArrayList<>();
        }
        videoViewList.add(videoView);
        final SuperPlayerView mSuperPlayerView = videoView.findViewById(R.id.videoView);
        final ImageView videoPlay = videoView.findViewById(R.id.videoPlay);
        final SuperPlayerModel model=new SuperPlayerModel();
        // A fileUrl starting with "http" (which also covers "https") is played as a URL; any other
        // string is used as a file id under a fixed appId.
        if (videoInfo.getFileUrl().startsWith("http")){
            model.url=videoInfo.getFileUrl();
        }else{
            model.appId = 1256588022;
            model.videoId = new SuperPlayerVideoId();
            model.videoId.fileId = videoInfo.getFileUrl();
        }
        mSuperPlayerView.requestPlayMode(1);
        mSuperPlayerView.setSmallControlViewState(false);
        // Tapping play hands the model to playVideo and hides the button; only state 5 in
        // updateVideoState shows it again.
        videoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo(mSuperPlayerView, model);
                videoPlay.setVisibility(View.GONE);
            }
        });

        // While a video is full screen the back button and title are hidden and paging is locked,
        // so a swipe can't leave the page mid-playback; both are restored on exit. The other
        // callbacks do nothing.
        mSuperPlayerView.setPlayerViewCallback(new SuperPlayerView.OnSuperPlayerViewCallback() {
            @Override
            public void onStartFullScreenPlay() {
                back.setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
                vpPhotoView.setCanScroll(false);
            }

            @Override
            public void onStopFullScreenPlay() {
                back.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
                vpPhotoView.setCanScroll(true);
            }

            @Override
            public void onClickFloatCloseBtn() {

            }

            @Override
            public void onClickSmallReturnBtn() {

            }

            @Override
            public void onStartFloatWindowPlay() {

            }
        });

    }

    /**
     * State codes are 1 resume, 2 pause, 4 destroy and 5 page change; any other value does
     * nothing. Each recorded video page is handled, not only the visible one.
     */
    private void updateVideoState(int state){
        if (videoViewList != null && !videoViewList.isEmpty()){
            for (View videoView : videoViewList){
                final SuperPlayerView mSuperPlayerView = videoView.findViewById(R.id.videoView);
                final ImageView videoPlay = videoView.findViewById(R.id.videoPlay);
                // Resume and pause leave the play button as it is; only state 5 shows it again.
                switch (state){
                    case 1: //onResume
                        // Only players whose getPlayState() returns 1 get the resume call; the
                        // pause case uses the same test.
                        if (mSuperPlayerView != null && mSuperPlayerView.getPlayState() == 1) {
                            mSuperPlayerView.onResume();
                        }
                        break;
                    case 2: //onPause
                        if (mSuperPlayerView != null && mSuperPlayerView.getPlayState() == 1) {
                            mSuperPlayerView.onPause();
                        }
                        break;
                    // release runs before resetPlayer here and in case 5.
                    case 4: //onDestroy
                        if (mSuperPlayerView != null) {
                            mSuperPlayerView.release();
                            mSuperPlayerView.resetPlayer();
                        }
                        break;
                    case 5:
                        if (mSuperPlayerView != null) {
                            mSuperPlayerView.release();
                            mSuperPlayerView.resetPlayer();
                            videoPlay.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Requests external storage read and write through RxPermissions and starts the model from
     * onNext; onError and onComplete do nothing.
     */
    private void playVideo(SuperPlayerView mSuperPlayerView,SuperPlayerModel model){
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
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
