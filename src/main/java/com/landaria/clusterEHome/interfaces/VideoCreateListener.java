package com.landaria.clusterEHome.interfaces;

import android.view.View;

import com.landaria.clusterEHome.beans.MediaPreviewInfo;

/**
 * Told when a preview page for a video is made, with the page's view.
 */
public interface VideoCreateListener {
    void onVideoCreate(MediaPreviewInfo videoInfo, View videoView);
}
