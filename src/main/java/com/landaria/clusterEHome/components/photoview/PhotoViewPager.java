/*
 * A ViewPager with a switch that turns swipe paging off. When canScroll is false, both touch
 * handlers return false before the pager sees the event, so it neither intercepts touches meant
 * for its pages nor pages itself.
 */
package com.landaria.clusterEHome.components.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be locked, e.g. while a video plays full screen.
 */
public class PhotoViewPager extends ViewPager {
    private boolean canScroll = true;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off, the superclass is not called at all, so its drag tracking is not
        // updated.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
