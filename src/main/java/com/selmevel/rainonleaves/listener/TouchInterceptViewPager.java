/*
 * A ViewPager whose paging can be switched off at runtime. While the flag set by setTouchIntercept
 * is false, both touch methods return false without calling the ViewPager logic, so dragging no
 * longer moves the pages.
 */
package com.selmevel.rainonleaves.listener;

import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class TouchInterceptViewPager extends ViewPager {
    /**
     * Must not be null, because the && in both touch methods unboxes it.
     */
    private Boolean touchInterceptEnabled = true;

    public TouchInterceptViewPager(Context context) {
        super(context);
    }

    // Touches are only handled while interception is enabled.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return touchInterceptEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here also tells the parent that this view did not consume the event.
        return touchInterceptEnabled && super.onTouchEvent(ev);
    }

    public final void setTouchIntercept(Boolean touchActionEnabled) {
        touchInterceptEnabled = touchActionEnabled;
    }
}
