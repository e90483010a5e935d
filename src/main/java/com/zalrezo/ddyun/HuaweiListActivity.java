/*
 * Internal test screen that looks up device-code to order-id pairs and assigns or clears an encode
 * server for one order. The two buttons pass the trimmed input to the presenter as a device-code
 * query (type 1) or an order-id query (type 2), and the presenter answers through
 * updateDeviceOrders or failed. mItems and the adapter's strings are filled in the same order, so
 * a tapped row's position selects its order, whose id goes to setDebugOrder together with the
 * IP:port and server-type fields.
 */
package com.zalrezo.ddyun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddyun.bean.response.QueryOrderIdsOrDeiceIdsResponseInfo;
import com.zalrezo.ddyun.contract.HuaweiListActivityContract;
import com.zalrezo.ddyun.presenter.HuaweiListActivityPresenter;
import com.gallelia.ddy.tools.base.activity.LocalActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 内部测试界面：查设备号与订单号的对应，点一行给该订单指定（或取消）编码服务
 */
public class HuaweiListActivity extends LocalActivity implements HuaweiListActivityContract.IView {
    private HuaweiListActivityContract.IPresenter mPresenter;
    private EditText mInput, mIpPort, mServerType;
    /**
     * Kept parallel to the adapter: index i here is row i of the list, which onItemClick relies
     * on.
     */
    private final List<QueryOrderIdsOrDeiceIdsResponseInfo> mItems = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, HuaweiListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huawei_list);
        mInput = (EditText) findViewById(R.id.huawei_list_input);
        mIpPort = (EditText) findViewById(R.id.huawei_list_ipport);
        mServerType = (EditText) findViewById(R.id.huawei_list_server_type);
        ListView listView = (ListView) findViewById(R.id.huawei_list_result);
        // The adapter gets a growable ArrayList because updateDeviceOrders calls clear and add on
        // it, and a fixed-size list would make those calls throw.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        mPresenter = new HuaweiListActivityPresenter(this);
        mPresenter.start();
        findViewById(R.id.huawei_list_by_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 looks up by device code; the text is only trimmed, so several
                // comma-separated values go through as typed.
                mPresenter.queryDeviceOrders(1, mInput.getText().toString().trim());
            }
        });
        findViewById(R.id.huawei_list_by_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.queryDeviceOrders(2, mInput.getText().toString().trim());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String type = mServerType.getText().toString().trim();
                // Blank or non-digit input falls back to 0. isDigitsOnly returns true for an empty
                // string, which is why isEmpty is also checked. For example, "12" gives 12 and
                // "a1" gives 0.
                int serverType = TextUtils.isDigitsOnly(type) && !type.isEmpty() ? Integer.parseInt(type) : 0;
                // An empty IP:port field tells the presenter to cancel the assignment instead of
                // making one.
                mPresenter.setDebugOrder(mItems.get(position).OrderId, mIpPort.getText().toString().trim(), serverType);
            }
        });
    }

    @Override
    public void updateDeviceOrders(List<QueryOrderIdsOrDeiceIdsResponseInfo> deviceOrders) {
        // Both lists are cleared even when the reply is null, so a failed lookup empties the
        // screen instead of leaving stale rows that no longer match mItems.
        mItems.clear();
        mAdapter.clear();
        if (deviceOrders != null) {
            mItems.addAll(deviceOrders);
            for (QueryOrderIdsOrDeiceIdsResponseInfo info : deviceOrders) {
                // Each row reads as the device code, an arrow, then the order id.
                mAdapter.add(info.DeviceCode + "  ->  " + info.OrderId);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void failed(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work once the view is going away.
        mPresenter.destory();
    }
}
