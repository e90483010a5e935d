/*
 * Lays out like a LinearLayout, but while fixed it forces its own height to the parent's measured
 * height minus the parent's vertical padding, so its children share exactly that space.
 */
package com.gallelia.ddy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 首页内容容器。固定（fixed）时高度等于外层滚动视图的可见高度，内部列表占满剩余空间；
 * 否则随内容伸展。
 */
public class StretchContainer extends LinearLayout {
    private boolean mFixed;

    public StretchContainer(Context context) {
        super(context);
    }

    public StretchContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StretchContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFixed(boolean fixed) {
        // Only a real change triggers a new layout pass.
        if (mFixed != fixed) {
            mFixed = fixed;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mFixed && getParent() instanceof View) {
            View parent = (View) getParent();
            // Example: a parent measured at 1000 px with padding 20 and 30 gives an exact 950 px
            // spec; a result of 0 or less, as before the parent is measured, keeps the incoming
            // spec.
            int height = parent.getMeasuredHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
