/*
 * Hosts a full-size ExtendView as the extension tab, built with order id 0 and the EXTEND source,
 * so the view shows no back button. Each time the fragment resumes it posts RefreshExtendService
 * on the default EventBus, and a registered ExtendView handles that event by loading its service
 * list again.
 */
package com.gallelia.ddy.ui.extend.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.base.activity.BasicFragment;
import com.gallelia.ddy.ui.extend.view.ExtendView;
import com.gallelia.ddy.ui.my.event.MyEvent;

import de.greenrobot.event.EventBus;

public class TabExtendFragment extends BasicFragment {
    private LinearLayout llRoot;

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        llRoot = (LinearLayout) view.findViewById(R.id.ll_root);

        // MATCH_PARENT on both axes makes the view fill ll_root.
        llRoot.addView(new ExtendView(view.getContext(), 0L, ExtendView.EXTEND),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_tab_extend;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new MyEvent.RefreshExtendService());
    }
}
