/*
 * Hosts an ExtendView for one order id passed in the intent. initView finds the container,
 * initData builds the ExtendView in OTHER mode and fills the container with it, and initListener
 * wires the view's back button to finish. initListener uses extendView, so initData has to run
 * before it.
 */
package com.gallelia.ddy.ui.extend.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.extend.view.ExtendView;
import com.gallelia.ddy.ui.my.activity.BaseActivity;

/**
 * 某台云机的扩展服务界面
 */
public class ExtendServiceActivity extends BaseActivity {

    private static final String ORDER_ID = "orderId";

    private FrameLayout container;
    private ExtendView extendView;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added when the context isn't an Activity, because starting an
     * activity from such a context requires it.
     */
    public static void toExtendServiceActivity(Context context, long orderId) {
        Intent intent = new Intent(context, ExtendServiceActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extend_service);
    }

    @Override
    public void initView() {
        container = findViewById(R.id.extend_service_container);
    }

    @Override
    public void initData() {
        // A missing extra yields 0, which ExtendServicesRequest treats as not tied to any single
        // cloud phone.
        long orderId = getIntent().getLongExtra(ORDER_ID, 0L);
        extendView = new ExtendView(this, orderId, ExtendView.OTHER);
        container.addView(extendView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initListener() {
        // backBtn is looked up inside extendView, so that id must exist in the ExtendView layout,
        // and extendView must already be built.
        extendView.findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
