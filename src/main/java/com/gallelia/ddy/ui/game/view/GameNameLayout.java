/*
 * Lays out a game name beside a tag in one horizontal row, so that a long name is narrowed instead
 * of pushing the tag out. The row needs at least two children in a fixed order: the name TextView
 * at index 0 and the tag at index 1. Any other arrangement fails in onFinishInflate or onMeasure.
 */
package com.gallelia.ddy.ui.game.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.ConvertUtils;

public class GameNameLayout extends LinearLayout {

    private TextView tvName;
    private View viewTag;

    public GameNameLayout(Context context) {
        this(context, null);
    }

    public GameNameLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameNameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvName = (TextView) getChildAt(0);
        viewTag = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The tag is measured at its natural size first, because its width sets the name's room.
        // For example, a 300 px row with a 60 px tag and an 18 px gap at density 3 leaves 222 px.
        viewTag.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // The name takes what is left beside the tag, minus a small gap
        int tvMaxWidth = width - viewTag.getMeasuredWidth() - ConvertUtils.dp2px(6);
        tvName.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Only a name wider than the leftover space is forced to exactly that width. The row's
        // height then follows the name alone.
        if (tvName.getMeasuredWidth() > tvMaxWidth) {
            tvName.measure(MeasureSpec.makeMeasureSpec(tvMaxWidth, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        }
        setMeasuredDimension(widthMeasureSpec,MeasureSpec.makeMeasureSpec(tvName.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }
}
