/*
 * A transparent view that posts a screen-click event on the default EventBus at each touch-down.
 * Its dispatch always returns false, so it never consumes a touch.
 */
package com.gallelia.ddy.ui.ysj.view.live;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.gallelia.ddy.ui.ysj.event.LiveEvent;

import de.greenrobot.event.EventBus;

/**
 * 覆盖在画面上的透明层：每次按下都重新开始“未操作”计时，触摸本身不拦截，照常传给下面的画面
 */
public class LiveTouchCheckView extends View {

    public LiveTouchCheckView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new LiveEvent.ScreenClickEvent());
        }
        // Returning false on the down also means the rest of that gesture, such as moves and the
        // up, is not delivered to this view.
        return false;
    }
}
