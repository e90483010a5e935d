/*
 * Builds a horizontal bar that holds a speed readout, which stretches over the free width,
 * followed by four text buttons. Three buttons ask the UI helper to open the list view in a given
 * mode inside the parent RelativeLayout. The last button stores a false preference flag, may
 * re-add the operation view, adds the floating control view and hides this bar. The readout margin
 * and the button padding are both a quarter of HEIGHT.
 */
package com.gallelia.ddy.ui.ysj.view.live.huawei;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.gallelia.ddy.ui.ysj.presenter.live.huawei.HWLiveUIHelper;
import com.gallelia.ddy.ui.ysj.view.live.LiveSpeedView;

/**
 * 专业模式顶栏：连接状况、画质、切换设备、菜单、收起（回到悬浮按钮）
 */
public class HWLiveProfessionView extends LinearLayout {
    /**
     * 顶栏高度（px）
     */
    public static final int HEIGHT = (int) (40 * Resources.getSystem().getDisplayMetrics().density);

    public HWLiveProfessionView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        // Width 0 with weight 1 gives the readout all the space the buttons leave, which pushes
        // the buttons to the right end.
        LayoutParams speedParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        // A quarter of the bar height; at density 3.0, HEIGHT is 120 px and this margin is 30 px.
        speedParams.leftMargin = HEIGHT / 4;
        addView(new LiveSpeedView(context), speedParams);
        addButton("画质", new OnClickListener() {
            @Override
            public void onClick(View v) {
                open(HWLiveListView.UI_QUALITY);
            }
        });
        addButton("切换", new OnClickListener() {
            @Override
            public void onClick(View v) {
                open(HWLiveListView.UI_ORDER_LIST);
            }
        });
        addButton("菜单", new OnClickListener() {
            @Override
            public void onClick(View v) {
                open(HWLiveListView.UI_DEFAULT);
            }
        });
        addButton("收起", new OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout root = (RelativeLayout) getParent();
                SharepreferenceUtils.setSharePreferencesToBoolean("PROFESSION_VIEW_SHOW_OR_HIDE", false);
                // addOperaView is called only when the helper reports the operation view as
                // VISIBLE. In every case the control view is added next and this bar is hidden
                // last.
                if (HWLiveUIHelper.getOperaViewVisible(root) == VISIBLE) {
                    HWLiveUIHelper.addOperaView(getContext(), root);
                }
                HWLiveUIHelper.addControlView(getContext(), root);
                HWLiveUIHelper.showProfessionView(false, root);
            }
        });
    }

    private void addButton(String text, OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(0xFFFFFFFF);
        button.setGravity(Gravity.CENTER);
        // Only horizontal padding is set, because MATCH_PARENT already makes each button as tall
        // as the bar.
        button.setPadding(HEIGHT / 4, 0, HEIGHT / 4, 0);
        button.setOnClickListener(listener);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shared by the first three buttons; with a parent that is not a RelativeLayout, a tap does
     * nothing.
     */
    private void open(int uiType) {
        if (getParent() instanceof RelativeLayout) {
            HWLiveUIHelper.addListView(getContext(), (RelativeLayout) getParent(), uiType);
        }
    }
}
