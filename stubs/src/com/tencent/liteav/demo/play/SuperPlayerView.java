/* Stand-in for Tencent SuperPlayer (a video renderer, not served). */
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A plain FrameLayout that keeps the model, a play state (1 while playing) and its callback; it draws no video. */
public class SuperPlayerView extends FrameLayout {
    public static final int PLAYSTATE_PLAY = 1;
    public static final int PLAYSTATE_END = 4;

    private SuperPlayerModel mModel;
    private int mPlayState = PLAYSTATE_END;
    private int mPlayMode;
    private boolean mSmallControlViewShown = true;
    private OnSuperPlayerViewCallback mCallback;

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void requestPlayMode(int playMode) {
        mPlayMode = playMode;
    }

    public void setSmallControlViewState(boolean shown) {
        mSmallControlViewShown = shown;
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        mCallback = callback;
    }

    public void playWithModel(SuperPlayerModel model) {
        mModel = model;
        mPlayState = PLAYSTATE_PLAY;
    }

    public SuperPlayerModel getModel() {
        return mModel;
    }

    public int getPlayState() {
        return mPlayState;
    }

    public void onResume() {
        if (mModel != null) {
            mPlayState = PLAYSTATE_PLAY;
        }
    }

    /** The activity goes to the background: the play state is kept, so onResume goes on with the model. */
    public void onPause() {
    }

    public void release() {
        mPlayState = PLAYSTATE_END;
    }

    public void resetPlayer() {
        mModel = null;
        mPlayState = PLAYSTATE_END;
    }

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();
    }
}
