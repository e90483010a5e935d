/*
 * A floating text button. A tap first posts a screen-click event, then asks the UI helper to add
 * the list view in its default mode to the button's parent.
 */
package com.gallelia.ddy.ui.ysj.view.live.huawei;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallelia.ddy.ui.ysj.event.LiveEvent;
import com.gallelia.ddy.ui.ysj.presenter.live.huawei.HWLiveUIHelper;

import de.greenrobot.event.EventBus;

/**
 * 画面左侧的悬浮“菜单”按钮，点击打开操作面板
 */
public class HWLiveControlView extends TextView {

    public HWLiveControlView(Context context) {
        super(context);
        setText("菜单");
        setTextColor(0xFFFFFFFF);
        setBackgroundColor(0x99000000);
        setGravity(Gravity.CENTER);
        // Ten dp are turned into pixels by truncation; at density 2.0 that gives 20 px of padding
        // on each side.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new LiveEvent.ScreenClickEvent());
                // The helper takes a RelativeLayout. With any other parent, the tap still posts
                // the event but opens nothing.
                if (getParent() instanceof RelativeLayout) {
                    HWLiveUIHelper.addListView(getContext(), (RelativeLayout) getParent(), HWLiveListView.UI_DEFAULT);
                }
            }
        });
    }
}
