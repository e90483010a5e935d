/*
 * Notifies one listener whenever setVisibility actually changes this list's visibility, passing
 * whether it is now VISIBLE.
 */
package com.gallelia.ddy.ui.manage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 可见性变化时回调的 ExpandableListView
 */
public class MyExpandableListView extends ExpandableListView {

    private onVisibilityChangedListener listener;

    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVisibilityChangedListener(onVisibilityChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Compared before the super call, because afterwards getVisibility already returns the new
        // value; setting the same value twice fires nothing, and INVISIBLE to GONE fires with
        // false.
        boolean changed = visibility != getVisibility();
        super.setVisibility(visibility);
        if (changed && listener != null) {
            listener.onVisibilityChanged(visibility == View.VISIBLE);
        }
    }

    public interface onVisibilityChangedListener {
        void onVisibilityChanged(boolean visible);
    }
}
