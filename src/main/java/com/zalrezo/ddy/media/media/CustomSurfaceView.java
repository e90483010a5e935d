/*
 * WebRTC renderer view that shows remote frames and turns local input into callbacks. After it is
 * posted, it reads its parent's size and sizes itself landscape, with the longer side as width.
 * When the parent is portrait, it rotates itself 90 degrees and offsets itself to fill the parent,
 * and onFrame also marks frames with rotation 90. Touches are normalized to the view size, packed
 * into JSON by SocketHelper and handed to the touch listener, with moves throttled to one per 10
 * ms. Directional, back, menu and volume keys go to the key listener only while controller mode is
 * on.
 */
package com.zalrezo.ddy.media.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.media.bean.TouchPoint;
import com.zalrezo.ddy.media.media.listener.OnKeyEventListener;
import com.zalrezo.ddy.media.media.listener.OnTouchEventListener;
import com.zalrezo.ddy.media.oksocket.SocketHelper;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoFrame;

/**
 * 负责处理触屏事件
 */
public class CustomSurfaceView extends SurfaceViewRenderer {
    public static final int ROTATE_TYPE_HORIZONTAL = 2;
    public static final int ROTATE_TYPE_VERTICAL = 1;
    /**
     * Set only after the first size setup; until then setScreenRotate changes nothing.
     */
    private boolean bInit;
    /**
     * Time of the last forwarded ACTION_MOVE, used for the 10 ms throttle; it starts at 0, so the
     * first move is always sent.
     */
    private long moveTime;
    private OnTouchEventListener mOnTouchEventListener;
    private int sendCount = 1;
    public static final String TAG = "CustomSurfaceView";
    private boolean isSwitchControllerKey = false;
    private OnKeyEventListener mOnKeyEventListener;

    /**
     * 1竖屏，2横屏
     */
    private int rotateType;
    /**
     * Landscape dimensions: sWidth is always the longer side of the parent. Both stay 0 until
     * onParentSizeChanged runs with a parent, and touch coordinates are divided by them.
     */
    private int sHeight;
    private int sWidth;

    public CustomSurfaceView(Context context) {
        this(context, null);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        // Deferred with post so the size setup runs later on the UI thread instead of during
        // construction, when the view has no parent yet.
        post(new Runnable() {
            @Override
            public void run() {
                initSurfaceDimensions();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void initSurfaceDimensions() {
        setFocusable(true);
        setKeepScreenOn(true);
        // Sizes are taken before bInit becomes true, so setScreenRotate cannot reposition the view
        // with zero dimensions.
        onParentSizeChanged();
        bInit = true;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouchEvent(event);
        // Returning true consumes every touch, so the view keeps receiving the MOVE and UP events
        // of a gesture that began with DOWN here.
        return true;
    }

    ViewGroup.LayoutParams layoutParams;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Matching keys are reported to the listener but still passed to super, so normal key
        // handling continues.
        if (isSwitchControllerKey && mOnKeyEventListener != null) {//当前处于外设插入状态&&设置了监听者
            if (isDpadKey(keyCode) ||
                    isBackKeyDown(keyCode) ||
                    isMenuKey(keyCode) ||
                    isVolumeKey(keyCode)) {
                mOnKeyEventListener.onKeyEvent(keyCode);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    private boolean isDpadKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
    }

    private boolean isBackKeyDown(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BACK ;
    }

    private boolean isMenuKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_MENU ;
    }

    private boolean isVolumeKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
                keyCode == KeyEvent.KEYCODE_VOLUME_DOWN;
    }

    /**
     * 屏幕旋转时的调整
     */
    private void setScreenXY() {
        if (rotateType == 2) {//横屏
            setX(0);
            setY(0);
            setRotation(0);
        } else {//竖屏
            // The view is sWidth by sHeight inside a parent of sHeight by sWidth, and it rotates
            // about its centre. Example: parent 1080x1920 gives sWidth 1920 and sHeight 1080, so x
            // = -420 and y = 420; the centre lands at (540, 960), the parent's centre, and the 90
            // degree turn fills it.
            setX((sHeight - sWidth) / 2.0f);
            setY((sWidth - sHeight) / 2.0f);
            setRotation(90);
        }
    }

    /**
     * 屏幕旋转types
     *
     * @param rotate 1竖屏 2横屏
     */
    public void setScreenRotate(int rotate) {
        CLog.i("jason", String.format("setScreenXY bInit : %b, rotateType: %d, rotate:%d", bInit, rotateType, rotate));
        // Runs only after init and only when the value changes; earlier calls are dropped, not
        // queued. setScreenXY treats any value other than 2 as portrait.
        if (bInit && rotate != rotateType) {//需要切换方向
            rotateType = rotate;
            setScreenXY();
        }
        CLog.i("LiveTextureView", "SCREEN_SIZE_S:" + "\t" + sWidth + "," + sHeight);
    }

    public void onParentSizeChanged() {
        // Without a parent nothing is measured and the sizes stay at their previous values.
        if (getParent() != null) {
            int sW = ((ViewGroup) getParent()).getWidth();
            int sH = ((ViewGroup) getParent()).getHeight();
            CLog.i("LiveTextureView", String.format("screenWidth : %d, screenHeight:%d", sW, sH));
            // The longer side always becomes sWidth; a square parent counts as landscape
            // (rotateType 2).
            if (sW < sH) {
                sWidth = sH;
                sHeight = sW;
                rotateType = 1;
            } else {
                sWidth = sW;
                sHeight = sH;
                rotateType = 2;
            }
            CLog.i("LiveTextureView", String.format("sWidth : %d, sHeight:%d, rotate:%d", sWidth, sHeight, rotateType));
            layoutParams = getLayoutParams();
            // The size is always landscape; portrait is achieved only by the rotation in
            // setScreenXY.
            layoutParams.width = sWidth;
            layoutParams.height = sHeight;
            setLayoutParams(layoutParams);
            setScreenXY();
        }
    }

    /**
     * DOWN, UP, POINTER_DOWN and POINTER_UP are always forwarded. MOVE is forwarded only when at
     * least 10 ms have passed. CANCEL and other actions are dropped.
     */
    private void handleTouchEvent(MotionEvent event) {
        int actionType = event.getActionMasked();
        switch (actionType) {
            case MotionEvent.ACTION_DOWN:
                sendCount = 1;
                handleActionDown(event);
                break;
            case MotionEvent.ACTION_UP:
                sendCount = 1;
                handleActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                sendCount++;
                // Example: with the last move sent at 1000 ms, moves at 1004 and 1008 are skipped
                // and the move at 1011 is sent.
                if (System.currentTimeMillis() - moveTime >= 10) {
                    moveTime = System.currentTimeMillis();
                    sendCount = 0;
                    handleActionDown(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                sendCount = 1;
                handleActionDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                sendCount = 1;
                handleActionDown(event);
                break;
            default:
                break;
        }
    }

    private void handleActionDown(MotionEvent event) {
        int actionType = event.getActionMasked();
        List<TouchPoint> pointList = new ArrayList<>();
        for (int i = 0; i < event.getPointerCount(); i++) {
            int id = event.getPointerId(i);
            // For a secondary pointer going down or up, only the pointer at the action index is
            // reported; for other actions every pointer is reported.
            if (actionType == MotionEvent.ACTION_POINTER_UP || actionType == MotionEvent.ACTION_POINTER_DOWN) {
                if (i != event.getActionIndex()) {
                    continue;
                }
            }
            // The view receives touch coordinates in its own unrotated space, so dividing by
            // sWidth and sHeight gives 0 to 1 in both orientations. For example, x 960 on width
            // 1920 gives 0.5.
            float x = event.getX(i) / sWidth;
            float y = event.getY(i) / sHeight;
            pointList.add(new TouchPoint(id, x, y));
        }

        // The point count is the list size, so it is 1 for POINTER_DOWN or POINTER_UP, whatever
        // getPointerCount is.
        String touchData = SocketHelper.getTouchEventJson(pointList.size(), actionType, event.getActionIndex(), pointList);
        if (mOnTouchEventListener != null) {
            mOnTouchEventListener.onTouch(touchData);
        }
    }

    public void setOnTouchEventListener(OnTouchEventListener listener) {
        this.mOnTouchEventListener = listener;
    }

    /**
     * 开启外设插入模式，为真时将按键的keyCode回调给监听者
     *
     * @param isOn
     */
    public void switchControllerKeyEvent(boolean isOn) {
        isSwitchControllerKey = isOn;
    }

    public void setOnKeyEventListener(OnKeyEventListener listener) {
        this.mOnKeyEventListener = listener;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (rotateType == 2) {//横屏
            super.onFrame(frame);
        } else {//竖屏
            // Portrait frames are re-wrapped with the same buffer and timestamp but rotation 90,
            // replacing any rotation the incoming frame carried.
            VideoFrame videoFrame = new VideoFrame(frame.getBuffer(), 90, frame.getTimestampNs());
            super.onFrame(videoFrame);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
