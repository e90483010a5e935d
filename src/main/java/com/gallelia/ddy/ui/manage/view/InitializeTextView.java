/*
 * Keeps a TextView at the first positive width that layout gives it. The constructor registers a
 * global layout listener that records the measured width once and then removes itself. Every later
 * measure forces that width as EXACTLY.
 */
package com.gallelia.ddy.ui.manage.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

/**
 * TextView 固定宽度，当期值Layout计算之后的宽度。
 */
public class InitializeTextView extends AppCompatTextView implements ViewTreeObserver.OnGlobalLayoutListener {
    public InitializeTextView(Context context) {
        this(context, null);
    }

    public InitializeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InitializeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    //缺省宽度
    public int constantWidth;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While constantWidth is 0 or less, the parent's width spec is used unchanged.
        super.onMeasure(constantWidth > 0 ? MeasureSpec.makeMeasureSpec(constantWidth, MeasureSpec.EXACTLY) :
                widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onGlobalLayout() {
        if (getMeasuredWidth() > 0)
            constantWidth = getMeasuredWidth();

        // The listener is removed after its first call even when the width was 0, and in that case
        // the width is never locked.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
