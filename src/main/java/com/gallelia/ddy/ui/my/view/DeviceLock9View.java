/*
 * Draws a 3x3 pattern pad with a hint line above it and turns a finger drag into a string of point
 * indices, 0 to 8, read left to right and top to bottom. Touches fill mSelected in order. On
 * release, patternDone rejects patterns with fewer than MIN_POINTS points. It then hands the
 * string to the OnPatternDoneListener if one is set, or otherwise to the server check when
 * setCallBack has installed a callback. While a check is in flight the view is disabled, so new
 * touches are ignored until the reply re-enables it and resets the pad with a hint.
 */
package com.gallelia.ddy.ui.my.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.my.bean.request.DeviceLock9CheckRequestInfo;
import com.gallelia.ddy.ui.my.inf.IDeviceLock9View;
import com.gallelia.ddy.ui.my.model.DeviceLock9ViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图案密码：手指连线 3x3 的点，松手后得到点序号串（如 "0124"）。
 * setCallBack 之后用于解锁：图案交给服务器校验，结果回调 IDeviceLock9View；
 * 设置密码时由页面接收图案（OnPatternDoneListener）。
 */
public class DeviceLock9View extends View {
    /**
     * 图案最少连接的点数
     */
    public static final int MIN_POINTS = 4;

    public interface OnPatternDoneListener {
        void onPatternDone(String pattern);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Indices of the touched points in drag order; each point appears at most once.
     */
    private final List<Integer> mSelected = new ArrayList<>();
    /**
     * Latest touch position, used to draw the trailing segment from the last point to the finger.
     */
    private float mTouchX, mTouchY;
    /**
     * True from ACTION_DOWN until release; the trailing segment is drawn only then.
     */
    private boolean mDrawing;
    /**
     * Switches the hint and lines to the error colour until the next touch or reset.
     */
    private boolean mError;
    private String mHint = "请绘制图案密码";

    private Context mContext;
    private IDeviceLock9View mCallBack;
    private DeviceLock9ViewModel mModel;
    private OnPatternDoneListener mPatternListener;

    public DeviceLock9View(Context context) {
        super(context);
        mContext = context;
    }

    public DeviceLock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public DeviceLock9View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * 解锁模式：画完的图案交给服务器校验
     */
    public void setCallBack(IDeviceLock9View callBack, Context context) {
        this.mCallBack = callBack;
        this.mContext = context;
        // The model is created only once, so calling setCallBack again keeps the same model.
        if (mModel == null) {
            mModel = new DeviceLock9ViewModel();
        }
    }

    public void setOnPatternDoneListener(OnPatternDoneListener listener) {
        this.mPatternListener = listener;
    }

    /**
     * 清空图案并显示提示，error 为 true 时提示为红色
     */
    public void reset(String hint, boolean error) {
        mSelected.clear();
        mDrawing = false;
        mError = error;
        // A null hint keeps the current text; only the pattern and colour change.
        if (hint != null) {
            mHint = hint;
        }
        invalidate();
    }

    /**
     * Side of one grid cell: the smaller of the width and the height below the hint band, divided
     * by three. For example, a 300x380 px view at density 2 has an 80 px band, so min(300, 300) /
     * 3 = 100.
     */
    private float cell() {
        return Math.min(getWidth(), getHeight() - hintHeight()) / 3f;
    }

    private float hintHeight() {
        return 40 * getResources().getDisplayMetrics().density;
    }

    /**
     * Centres the grid horizontally, with the column given by i % 3. With a width of 360 and a
     * cell of 100, left = 30, so point 4 sits at 30 + 1.5 * 100 = 180.
     */
    private float cx(int i) {
        float left = (getWidth() - cell() * 3) / 2f;
        return left + cell() * (i % 3 + 0.5f);
    }

    private float cy(int i) {
        // Rows start below the hint band, with the row given by i / 3, so point 7 is centred at
        // hintHeight + 2.5 cells.
        return hintHeight() + cell() * (i / 3 + 0.5f);
    }

    /**
     * Returns the first point whose circle, of radius 0.3 cell, contains the touch, or -1 if none
     * does. Centres are one cell apart, so the circles never overlap.
     */
    private int hit(float x, float y) {
        float r = cell() * 0.3f;
        for (int i = 0; i < 9; i++) {
            float dx = x - cx(i), dy = y - cy(i);
            if (dx * dx + dy * dy <= r * r) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // A single accent colour, chosen by mError, is used for the lines and the selected rings.
        int color = mError ? Color.parseColor("#F5504E") : Color.parseColor("#2C7CF6");

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(16 * density);
        // The hint takes the accent colour only in error, and a neutral colour otherwise.
        mPaint.setColor(mError ? color : Color.parseColor("#2C3239"));
        // The baseline sits at 60% of the hint band height, centred horizontally.
        canvas.drawText(mHint, getWidth() / 2f, hintHeight() * 0.6f, mPaint);

        mPaint.setStrokeWidth(4 * density);
        mPaint.setColor(color);
        // Segments join consecutive selected points, so the drag order stays visible.
        for (int k = 1; k < mSelected.size(); k++) {
            int a = mSelected.get(k - 1), b = mSelected.get(k);
            canvas.drawLine(cx(a), cy(a), cx(b), cy(b), mPaint);
        }
        // The loose segment follows the finger only while drawing and only after a first point has
        // been hit.
        if (mDrawing && !mSelected.isEmpty()) {
            int last = mSelected.get(mSelected.size() - 1);
            canvas.drawLine(cx(last), cy(last), mTouchX, mTouchY, mPaint);
        }
        // Each point is drawn as an outline ring the same size as the hit radius, plus a small
        // filled dot.
        for (int i = 0; i < 9; i++) {
            boolean on = mSelected.contains(i);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2 * density);
            mPaint.setColor(on ? color : Color.parseColor("#BFC1C4"));
            canvas.drawCircle(cx(i), cy(i), cell() * 0.3f, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx(i), cy(i), cell() * 0.08f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves the event unconsumed, which blocks drawing during
        // a server check.
        if (!isEnabled()) {
            return false;
        }
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch clears the previous pattern and the error state before hit-testing
                // the first point.
                mSelected.clear();
                mError = false;
                mDrawing = true;
                addHit();
                break;
            case MotionEvent.ACTION_MOVE:
                addHit();
                break;
            case MotionEvent.ACTION_UP:
            // Cancel is treated like release, so an interrupted drag is still evaluated.
            case MotionEvent.ACTION_CANCEL:
                mDrawing = false;
                patternDone();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void addHit() {
        int i = hit(mTouchX, mTouchY);
        // Duplicates are skipped, so passing back over a point adds nothing.
        if (i >= 0 && !mSelected.contains(i)) {
            mSelected.add(i);
        }
    }

    private void patternDone() {
        // A tap or drag that touched no point is ignored without changing the hint.
        if (mSelected.isEmpty()) {
            return;
        }
        // A three-point pattern such as 0, 1, 2 is cleared and shown with an error hint.
        if (mSelected.size() < MIN_POINTS) {
            reset("至少连接" + MIN_POINTS + "个点，请重新绘制", true);
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Each index is a single digit from 0 to 8, so the string length equals the point count.
        // For example, points 0, 1, 2 and 4 give a four-character string.
        for (int i : mSelected) {
            sb.append(i);
        }
        String pattern = sb.toString();
        // The listener takes priority. If neither the listener nor the callback is set, the
        // finished pattern is dropped.
        if (mPatternListener != null) {
            mPatternListener.onPatternDone(pattern);
        } else if (mCallBack != null) {
            check(pattern);
        }
    }

    /**
     * 服务器校验图案密码
     */
    private void check(final String pattern) {
        // Stays disabled until a reply arrives, which blocks a second submission.
        setEnabled(false);
        DeviceLock9CheckRequestInfo info = new DeviceLock9CheckRequestInfo();
        info.UCID = LoginManager.getInstance().getUCID();
        info.LockerPwd = pattern;
        mModel.loadToSer(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                setEnabled(true);
                BaseResultWrapper resultWrapper = (BaseResultWrapper) object;
                if (resultWrapper != null && resultWrapper.code == 1) {
                    CLog.d(DeviceLock9View.class.getSimpleName(), "图案密码校验成功！");
                    // The pad resets before the callback runs, so the callback sees a cleared pad.
                    reset("请绘制图案密码", false);
                    mCallBack.LockSuccess(pattern);
                } else {
                    // The server message is shown when present, and a default message otherwise.
                    String msg = resultWrapper == null || TextUtils.isEmpty(resultWrapper.msg) ? "图案密码错误，请重新绘制" : resultWrapper.msg;
                    reset(msg, true);
                    mCallBack.LockFail(msg);
                }
            }

            @Override
            public void uiDataError(Exception exception) {
                setEnabled(true);
                reset("校验失败，请重试", true);
                // A network error passes an empty message to the callback, unlike a refused
                // pattern.
                mCallBack.LockFail("");
            }
        }, info);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The model exists only after setCallBack, hence the null check.
        if (mModel != null) {
            mModel.destory();
        }
    }
}
