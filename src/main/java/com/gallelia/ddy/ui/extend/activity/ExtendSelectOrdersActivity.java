/*
 * Lists the orders passed in the intent so the user can select several, with a checkbox that
 * selects or clears them all. Confirming posts the chosen order IDs on the EventBus and closes the
 * screen. When the list is empty, the confirm button opens the pay page instead. Each order's
 * IsSelected flag is the selection state, and selectedNum counts the flags that are set so the
 * select-all box can follow them.
 */
package com.gallelia.ddy.ui.extend.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;
import com.gallelia.ddy.ui.extend.adapter.ExtendSelectOrdersAdapter;
import com.gallelia.ddy.ui.extend.bean.response.ExtendOrderInfo;
import com.gallelia.ddy.ui.my.activity.BaseActivity;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.welcome.model.PresetManger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 选择订单界面
 */
public class ExtendSelectOrdersActivity extends BaseActivity
        implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private LinearLayout layoutList, layoutNoData;
    private ImageView ivBack;
    private TextView tvOK;

    private RecyclerView rvOrderList;
    private CheckBox cbAllCheck;

    private List<ExtendOrderInfo> extendOrderInfos;
    private ExtendSelectOrdersAdapter ordersAdapter;
    /**
     * Must equal the number of orders whose IsSelected is true, because the select-all box is
     * checked exactly when it equals the list size.
     */
    private int selectedNum = 0;



    /**
     * fromCode is only read in initData, where it is handed to the adapter.
     */
    public static void toExtendSelectOrdersActivity(Context context,
                                                    int fromCode,
                                                    ArrayList<ExtendOrderInfo> extendOrderInfos) {
        Intent intent = new Intent(context, ExtendSelectOrdersActivity.class);
        intent.putExtra("fromCode", fromCode);
        intent.putParcelableArrayListExtra("extendOrderInfos", extendOrderInfos);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extend_select_orders);

    }

    @Override
    public void initView() {

        layoutList = findViewById(R.id.select_add_devices_content);
        layoutNoData = findViewById(R.id.select_add_devices_no_data);
        ivBack = findViewById(R.id.backBtn);
        rvOrderList = findViewById(R.id.recycler_view_orders);
        cbAllCheck = findViewById(R.id.check_all);
        tvOK = findViewById(R.id.ok_btn);

    }

    @Override
    public void initData() {
        int fromCode = getIntent().getIntExtra("fromCode", 0);
        extendOrderInfos = getIntent().getParcelableArrayListExtra("extendOrderInfos");
        // A missing extra is treated as an empty list, which shows the no-data layout.
        if (extendOrderInfos == null) {
            extendOrderInfos = new ArrayList<>();
        }

        if (extendOrderInfos.isEmpty()) {
            layoutNoData.setVisibility(View.VISIBLE);
            layoutList.setVisibility(View.GONE);
            // With no orders, the confirm button gets a different label and a different action;
            // see onClick.
            tvOK.setText(R.string.select_add_devices_no_data_text);
        } else {
            layoutNoData.setVisibility(View.GONE);
            layoutList.setVisibility(View.VISIBLE);
            tvOK.setText(R.string.pop_confirm);
        }

        ordersAdapter = new ExtendSelectOrdersAdapter(fromCode, extendOrderInfos);
        rvOrderList.setLayoutManager(new LinearLayoutManager(this));
        rvOrderList.setAdapter(ordersAdapter);
        // Counts the orders that arrive already selected, so the counter and the select-all box
        // start out matching the flags.
        initSelectedNum();
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
        tvOK.setOnClickListener(this);
        cbAllCheck.setOnClickListener(this);

        // The adapter is created in initData, so initData must run before this method.
        ordersAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ivBack.getId()) {
            finish();
        } else if (v.getId() == tvOK.getId()) {
            // With no orders, the pay page opens only if a URL is configured, and the screen
            // closes either way.
            if (extendOrderInfos.isEmpty()) {
                String monthCardUrl = PresetManger.getInstance().getPayPage();
                if (!TextUtils.isEmpty(monthCardUrl)) {
                    WXPayEntryActivity.toWXPayEntryActivity(this, monthCardUrl, "", 0);
                }
                finish();
            } else {
                List<Long> chooseOrders = getChooseDevices();
                // If nothing is selected, a toast is shown and the screen stays open.
                if (chooseOrders.isEmpty()) {
                    ToastUtils.showLong(R.string.extend_no_select_order);
                } else {
                    EventBus.getDefault().post(new MyEvent.ExtendSelectedOrders(chooseOrders));
                    finish();
                }
            }
        } else if (v.getId() == cbAllCheck.getId()) {
            // The click has already toggled the checkbox, so isChecked() returns the new state,
            // which is then copied to every order.
            boolean bAllCheck = cbAllCheck.isChecked();
            // Keeps the counter consistent: it becomes the list size when all are selected and 0
            // when all are cleared.
            selectedNum = bAllCheck ? extendOrderInfos.size() : 0;
            cbAllCheck.setChecked(bAllCheck);
            for (ExtendOrderInfo orderInfo : extendOrderInfos) {
                orderInfo.IsSelected = bAllCheck;
            }
            ordersAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Flips one order, then moves the counter by ±1. Example: with 3 orders and 2 selected,
        // tapping the unselected one gives 3, which equals the size, so select-all becomes
        // checked.
        extendOrderInfos.get(position).IsSelected = !extendOrderInfos.get(position).IsSelected;
        selectedNum += extendOrderInfos.get(position).IsSelected ? 1 : -1;
        cbAllCheck.setChecked(selectedNum == extendOrderInfos.size());
        // Only the tapped row is redrawn; the select-all box is updated directly above.
        adapter.notifyItemChanged(position);
    }

    /**
     * Returns the IDs of the selected orders in list order; the result is empty when none are
     * selected.
     */
    private List<Long> getChooseDevices() {
        List<Long> chooseOrders = new ArrayList<>();
        for (ExtendOrderInfo orderInfo : extendOrderInfos) {
            if (orderInfo.IsSelected) {
                chooseOrders.add(orderInfo.OrderId);
            }
        }
        return chooseOrders;
    }

    private void initSelectedNum() {
        for (ExtendOrderInfo orderInfo : extendOrderInfos) {
            if (orderInfo.IsSelected) {
                selectedNum++;
            }
        }
        // For an empty list, 0 equals 0, so the select-all box starts out checked.
        cbAllCheck.setChecked(selectedNum == extendOrderInfos.size());
    }
}
