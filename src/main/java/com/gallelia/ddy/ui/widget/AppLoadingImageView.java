/*
 * Spins the image for as long as the view is actually on screen. Attaching and every visibility
 * change call updateAnimation, which starts an endless rotation when isShown is true and clears it
 * otherwise; detaching clears it too.
 */
package com.gallelia.ddy.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 加载中的图标：可见时持续旋转，隐藏时停止。
 */
public class AppLoadingImageView extends ImageView {

    public AppLoadingImageView(Context context) {
        super(context);
    }

    public AppLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppLoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * Also called when an ancestor changes visibility, so hiding a parent stops the spin through
     * isShown.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        if (isShown()) {
            // Skipped when an animation is already set, so repeated visibility events do not
            // restart the turn from 0 degrees.
            if (getAnimation() == null) {
                // Turns once per 1000 ms about the view's centre (0.5, 0.5 of its own size), at a
                // linear rate and without end.
                RotateAnimation rotate = new RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(1000);
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setInterpolator(new LinearInterpolator());
                startAnimation(rotate);
            }
        } else {
            clearAnimation();
        }
    }
}
