/*
 * A ScrollView whose scrolling can be switched off: while fixed, it neither intercepts nor handles
 * touches, so they stay with its child views.
 */
package com.gallelia.ddy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 首页外层滚动容器。固定（fixed）时自身不再滚动，触摸交给内部的列表。
 */
public class StickyScrollView extends ScrollView {
    private boolean mFixed;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFixed(boolean fixed) {
        mFixed = fixed;
        if (fixed) {
            // Fixing also snaps back to the top, so the fixed layout starts from scroll position
            // 0.
            scrollTo(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while fixed lets children keep the whole gesture.
        return !mFixed && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !mFixed && super.onTouchEvent(ev);
    }
}
