/*
 * Pager adapter that inflates one view per media item up front, a video layout for fileType
 * "video" and a photo layout otherwise, and hands back that same view each time the pager asks for
 * the page. Photo pages are filled by Glide from a web URL or a local file path and close the host
 * activity on tap. Video pages are passed to the VideoCreateListener, which must be set before the
 * pager instantiates any page.
 */
package com.landaria.clusterEHome.components.photoview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.landaria.clusterEHome.R;
import com.landaria.clusterEHome.beans.MediaPreviewInfo;
import com.landaria.clusterEHome.interfaces.VideoCreateListener;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewAdapter extends PagerAdapter {

    private Context context;

    /**
     * Pre-inflated page views, index-aligned with mediaList; getCount returns its size.
     */
    private ArrayList<View> photos;

    private VideoCreateListener videoCreateListener;

    private ArrayList<MediaPreviewInfo> mediaList;

    public PhotoViewAdapter(Context context, ArrayList<MediaPreviewInfo> mediaList) {
        super();
        this.mediaList = mediaList;
        this.context = context;

        photos = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Views are inflated with no parent and not attached, since instantiateItem adds them to
        // the container later.
        for (MediaPreviewInfo m : mediaList) {
            View photoview;
            if (m.getFileType().equals("video")){
                photoview = inflater.inflate(R.layout.item_videoview, null, false);
            }else{
                photoview = inflater.inflate(R.layout.item_photoview, null, false);
            }
            photos.add(photoview);
        }
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the cached view, which is the same view passed as object; it stays in photos and
        // is reused when the page returns.
        container.removeView(photos.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MediaPreviewInfo mediaInfo = mediaList.get(position);
        View childView = photos.get(position);
        container.addView(childView);
        // Runs each time the page is instantiated, so the listener can receive the same view again
        // after the pager destroys and recreates the page.
        if (mediaInfo.getFileType().equals("video")){
            videoCreateListener.onVideoCreate(mediaInfo, childView);
        }else{
            PhotoView photoView = childView.findViewById(R.id.iv_photoview);
            if (mediaInfo.getFileUrl().startsWith("http://")||mediaInfo.getFileUrl().startsWith("https://")){
                Glide
                        .with(context)
                        .load(mediaInfo.getFileUrl())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(photoView);
            }else{
                Glide
                        .with(context)
                        .load(new File(mediaInfo.getFileUrl()))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(photoView);
            }
            // The context must be a PhotoViewActivity, or the cast in the tap handler throws
            // ClassCastException.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                @Override
                public void onViewTap(View view, float x, float y) {
                    ((PhotoViewActivity) context).finish();
                }
            });
        }
        return childView;
    }

    public void setVideoCreateListener(VideoCreateListener videoCreateListener) {
        this.videoCreateListener = videoCreateListener;
    }
}
