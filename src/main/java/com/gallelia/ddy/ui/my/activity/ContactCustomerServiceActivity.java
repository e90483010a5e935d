/*
 * Shows the customer contact entries taken from the preset data and sends each tap either to
 * online consultation or to a QQ group screen. The static launcher passes an entry-point flag.
 * initView reads that flag and binds the adapter to mList, initData fills mList from the preset,
 * and initListener wires up the taps. initData and initListener both use mAdapter, so initView
 * must run before them.
 */
package com.gallelia.ddy.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrezo.ddy.thirdlib.UmengStatisticalManager;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.utils.MqLoginHelper;
import com.gallelia.ddy.ui.login.bean.respone.CustomerQQsInfo;
import com.gallelia.ddy.ui.my.adapter.ContactCustomerServiceAdapter;
import com.gallelia.ddy.ui.welcome.model.PresetManger;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示联系客服和qq群
 **/
public class ContactCustomerServiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the entry point; initView reads it back with a default of 0, which
     * equals MY_VIEW.
     */
    private static String ENTER = "enter";

    /**
     * Entry-point values compared against mEnter to decide which statistics event an
     * online-consultation tap reports.
     */
    public static int MY_VIEW = 0;

    public static int EQUIPMENT = 1;

    private ImageView mBack;

    private RecyclerView mRecyclerView;

    private List<CustomerQQsInfo> mList = new ArrayList<>();

    private ContactCustomerServiceAdapter mAdapter;

    /**
     * Starts at 0 (MY_VIEW), so a launch without the extra is treated as coming from MY_VIEW.
     */
    private int mEnter = 0;


    public static void toContactCustomerServiceActivity(Context context, int enter) {
        Intent intent = new Intent(context, ContactCustomerServiceActivity.class);
        intent.putExtra(ENTER, enter);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_customer_service);
    }

    @Override
    public void initView() {
        mEnter = getIntent().getIntExtra(ENTER, 0);
        mRecyclerView = (RecyclerView) findViewById(R.id.contact_rv);
        mBack = (ImageView) findViewById(R.id.contact_back);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter wraps this same mList instance, so initData only appends to the list and
        // calls notifyDataSetChanged instead of building a new adapter.
        mAdapter = new ContactCustomerServiceAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // A null preset closes the screen at once, while an empty but non-null list keeps the
        // screen open with no rows.
        if (PresetManger.getInstance().getCustomerQQsInfo() != null) {
            mList.addAll(PresetManger.getInstance().getCustomerQQsInfo());
            mAdapter.notifyDataSetChanged();
        } else {
            //如果没有预设显示
            finish();
        }

    }

    @Override
    public void initListener() {
        mBack.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //1是online在线咨询其他是qq群
                if (mList.get(position).Type == 1) {
                    // Type 1 entries open online consultation, and the event id depends on the
                    // entry point: MY_VIEW reports "30011", and any other value such as EQUIPMENT
                    // reports "10068".
                    if (MY_VIEW == mEnter) {
                        UmengStatisticalManager.onEvent(ContactCustomerServiceActivity.this, "30011");
                    } else {
                        UmengStatisticalManager.onEvent(ContactCustomerServiceActivity.this, "10068");
                    }
                    MqLoginHelper.getInstance().toMq(ContactCustomerServiceActivity.this);
                } else {
                    // Passes the tapped row's position, which is also its index in the preset list
                    // because addAll copies the entries in order.
                    QqGroupActivity.toQqGroupActivity(ContactCustomerServiceActivity.this, position);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_back:
                finish();
                break;
        }
    }
}
