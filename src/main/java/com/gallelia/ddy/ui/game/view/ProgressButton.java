/*
 * TextView that paints its own rounded pill background beneath its text. Two static helpers switch
 * between progress style and normal style and set the text color to match. setProgressText stores
 * a clamped percentage together with the text. onDraw paints the background from the style flag
 * and progress, then lets the TextView draw the text over it.
 */
package com.gallelia.ddy.ui.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 带进度的下载按钮：进度样式为描边加进度填充，普通样式为整块填充
 */
public class ProgressButton extends AppCompatTextView {

    private static final int MAIN_COLOR = Color.parseColor("#3F7BF6");
    private static final int TRACK_COLOR = Color.parseColor("#E3ECFE");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Starts false, because the constructor applies normal style.
     */
    private boolean progressStyle;
    private float progress;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        progressButtonNormalStyle(this);
    }

    public static void progressButtonProgressStyle(ProgressButton button) {
        button.progressStyle = true;
        button.setTextColor(MAIN_COLOR);
        button.invalidate();
    }

    public static void progressButtonNormalStyle(ProgressButton button) {
        button.progressStyle = false;
        button.setTextColor(Color.WHITE);
        button.invalidate();
    }

    /**
     * @param progress 0 ~ 100
     */
    public void setProgressText(String text, float progress) {
        // Clamped to 0..100, so 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        setText(text);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes the ends semicircles; a view 40 px tall gets a radius
        // of 20.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setStyle(Paint.Style.FILL);
        if (progressStyle) {
            paint.setColor(TRACK_COLOR);
            canvas.drawRoundRect(rect, radius, radius, paint);
            // save and restore confine the clip to the filled part, so super.onDraw's text isn't
            // clipped.
            canvas.save();
            // The fill width scales with progress: a width of 200 at progress 35 ends the fill at
            // x = 70.
            canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
            paint.setColor(Color.parseColor("#A9C4FB"));
            canvas.drawRoundRect(rect, radius, radius, paint);
            canvas.restore();
        } else {
            paint.setColor(MAIN_COLOR);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        // Called last, so the text lands on top of the background.
        super.onDraw(canvas);
    }
}
