/*
 * Draws a vertical letter index bar and maps touches to letters. mLetters are drawn top to bottom,
 * with the letter at mIndex in the chosen color. The default size comes from the bounds of "#"
 * plus spacing, with one row per letter. Pressing or moving onto a new letter updates mIndex and
 * calls the listener with true. Releasing or cancelling calls it with false and the kept letter.
 * setLetters and selectLetter change the selection from code.
 */
package com.gallelia.ddy.ui.manage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.zalrezo.ddy.base.util.CollectionUtils;
import com.zalrezo.ddyun.R;

import java.util.ArrayList;
import java.util.List;

public class SlideBar extends View {
    private Paint mPaint = new Paint();
    private int mTextSize;
    private Rect mRectBound;
    private int mTextSpace;
    // 当前选中的字母索引
    private int mIndex = 0;
    private int mDefaultColor = Color.BLACK;
    private int mChooseColor = Color.MAGENTA;
    /**
     * True from DOWN or MOVE until UP or CANCEL; while true every letter is drawn fake-bold.
     */
    private boolean mIsTouch;

    /**
     * 构造方法
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public SlideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SlideBar(Context context) {
        this(context, null);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        mRectBound = new Rect();
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.SlideBar);
        // Attributes are read by index into R.styleable.SlideBar: 3 spacing, 0 text size, 1
        // default color, 2 chosen color. Spacing defaults to 4sp and text size to 16sp.
        mTextSpace = typeArray.getDimensionPixelSize(3,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 4, getResources().getDisplayMetrics()));
        mTextSize = typeArray.getDimensionPixelSize(0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        mDefaultColor = typeArray.getColor(1, Color.BLACK);
        mChooseColor = typeArray.getColor(2, Color.MAGENTA);
        // The TypedArray must be recycled after reading so the framework can reuse it.
        typeArray.recycle();
    }

    /**
     * These setters neither invalidate nor request layout, so a change shows only at the next draw
     * or measure.
     */
    public void setDefaultColor(int defaultColor) {
        mDefaultColor = defaultColor;
    }

    public void setChooseColor(int chooseColor) {
        mChooseColor = chooseColor;
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    public List<String> getLetters() {
        return mLetters;
    }

    /**
     * Selection resets to the first letter; layout is requested because the default height depends
     * on the letter count.
     */
    public void setLetters(List<String> letters) {
        mIndex = 0;
        mLetters = letters;
        postInvalidate();
        requestLayout();
    }

    private List<String> mLetters = new ArrayList<>();

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener onLetterTouchListenner) {
        this.mOnTouchLetterChangeListener = onLetterTouchListenner;
    }

    /**
     * 回调接口
     *
     */
    public interface OnTouchLetterChangeListener {
        void onTouchLetterChange(boolean isTouched, String letter);
    }

    private OnTouchLetterChangeListener mOnTouchLetterChangeListener;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mPaint.setTextSize(mTextSize);
        mPaint.getTextBounds("#", 0, 1, mRectBound);
        // For example, "#" bounds of 10x12 px with spacing 4 give rows 14 wide and 16 tall, so 26
        // letters with no padding need 416 px of height.
        int textWidth = mRectBound.width() + mTextSpace;
        int textHeight = mRectBound.height() + mTextSpace;
        int defaultWidth = getPaddingLeft() + textWidth + getPaddingRight();
        int defaultHeight = getPaddingTop() + mLetters.size() * textHeight + getPaddingBottom();
        int resultWidth = measureHandler(widthMeasureSpec, defaultWidth);
        int resultHeight = measureHandler(heightMeasureSpec, defaultHeight);
        setMeasuredDimension(resultWidth, resultHeight);
    }

    /**
     * EXACTLY takes the spec size, AT_MOST caps the default at the spec size, and UNSPECIFIED
     * keeps the default.
     */
    private int measureHandler(int measureSpec, int defaultSize) {
        int spec_mode = MeasureSpec.getMode(measureSpec);
        int spec_size = MeasureSpec.getSize(measureSpec);
        int resultSize = defaultSize;
        if (spec_mode == MeasureSpec.EXACTLY) {
            resultSize = spec_size;
        } else if (spec_mode == MeasureSpec.AT_MOST) {
            resultSize = Math.min(defaultSize, spec_size);
        }
        return resultSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!CollectionUtils.isEmpty(mLetters)) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            int size = mLetters.size();
            // Integer division; for example, 416 px and 26 letters give 16 px per row, and any
            // remainder is left empty at the bottom.
            int singleHeight = height / size;
            for (int i = 0; i < size; i++) {
                mPaint.setTypeface(Typeface.DEFAULT);
                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.setAntiAlias(true);
                mPaint.setTextSize(mTextSize);
                if (i == mIndex) {
                    mPaint.setColor(mChooseColor);
                } else {
                    mPaint.setColor(mDefaultColor);
                }
                if (mIsTouch) {
                    mPaint.setFakeBoldText(true);
                }else {
                    mPaint.setFakeBoldText(false);
                }
                // width / 2 is integer division before it becomes a float, so an odd width centers
                // half a pixel left.
                float paw = width / 2;
                // The baseline is the bottom of the row's slot minus half the letter's text width;
                // for example, in row 0 with 16 px rows and an 8 px wide letter, it sits at y 12.
                float pah = (i + 1) * singleHeight - mPaint.measureText(mLetters.get(i)) / 2;
                canvas.drawText(mLetters.get(i), paw, pah, mPaint);
                // reset clears every paint setting, which is why typeface, alignment, antialias,
                // size and color are set again on each pass.
                mPaint.reset();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Maps Y to a row in proportion to the view height; for example, y 100 in a 416 px bar
        // with 26 letters gives 100 / 416 * 26 = 6.25, so index 6.
        int touchIndex = (int) (event.getY() / getHeight() * mLetters.size());
        int oldIndex = mIndex;
        // DOWN and MOVE select a letter. UP and CANCEL end the touch and keep mIndex as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mIsTouch = true;
                // The listener fires only when the row changes and lies inside the list, so
                // pressing the already selected letter or moving within one row triggers no
                // callback.
                if (touchIndex != oldIndex && touchIndex >= 0 && touchIndex < mLetters.size()) {
                    mIndex = touchIndex;
                    if (mOnTouchLetterChangeListener != null) {
                        mOnTouchLetterChangeListener.onTouchLetterChange(mIsTouch, mLetters.get(touchIndex));
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsTouch = false;
                // With an empty list mIndex is 0, which is not less than 0, so get is never
                // called.
                if (mOnTouchLetterChangeListener != null && mIndex < mLetters.size()) {
                    mOnTouchLetterChangeListener.onTouchLetterChange(mIsTouch, mLetters.get(mIndex));
                }
                invalidate();
                break;
            default:
                break;
        }
        // Always returns true, so the bar consumes every touch it receives and no child or
        // listener sees it.
        return true;
    }

    /**
     * 当前被选中的序号
     * @param currentChar
     */
    public void selectLetter(String currentChar) {
        // A letter that is not in the list leaves the selection unchanged, and no listener is
        // called from here.
        int index = mLetters.indexOf(currentChar);
        if (index != -1) {
            mIndex = index;
            postInvalidate();
        }
    }
}
