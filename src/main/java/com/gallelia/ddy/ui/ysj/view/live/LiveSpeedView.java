/*
 * Shows frame rate and latency as one white line of text that is rebuilt whenever a bus event
 * brings a new value. Both values start as "-". The view listens on the default EventBus only
 * while it is attached to a window.
 */
package com.gallelia.ddy.ui.ysj.view.live;

import android.content.Context;
import android.widget.TextView;

import com.gallelia.ddy.ui.my.event.MyEvent;

import de.greenrobot.event.EventBus;

/**
 * 显示连接状况：帧率与延迟
 */
public class LiveSpeedView extends TextView {
    private String mFps = "-";
    private String mPing = "-";

    public LiveSpeedView(Context context) {
        super(context);
        setTextColor(0xFFFFFFFF);
        setTextSize(11);
        show();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check stops a repeated attach from registering the same view on the bus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(MyEvent.FPSShow event) {
        mFps = event.fps;
        show();
    }

    public void onEventMainThread(MyEvent.PingShow event) {
        mPing = event.avg;
        show();
    }

    private void show() {
        setText("FPS " + mFps + "  延迟 " + mPing + "ms");
    }
}
