/*
 * Lists the user's cloud-phone orders and unlocks one locked order at a time. onCreate shows a
 * loading dialog and asks DeviceManageActivityModel for the group order list, then merges its two
 * lists into the adapter. A tap on a row's unlock view sends an unlock request for that order. On
 * success the row is marked unlocked and OrderManager is asked to reload its order list. onDestroy
 * dismisses any loading dialog and destroys the model.
 */
package com.gallelia.ddy.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.tools.base.activity.LocalActivity;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.my.bean.request.OpenLockOrderListRequestInfo;
import com.gallelia.ddy.ui.my.model.DeviceManageActivityModel;
import com.gallelia.ddy.ui.ysj.bean.respone.GroupOrderListResponeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备锁-设备管理：列出全部云手机，可解除单台云手机的锁定
 */
public class DeviceManageActivity extends LocalActivity {
    /**
     * Created in onCreate and destroyed in onDestroy; it carries both the list request and the
     * unlock request.
     */
    private DeviceManageActivityModel mModel;
    private DeviceAdapter mAdapter;

    public static void toDeviceManageActivity(Context context) {
        context.startActivity(new Intent(context, DeviceManageActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manage);
        mModel = new DeviceManageActivityModel();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_device_manage_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DeviceAdapter();
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.activity_device_manage_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The unlock view is shown only for locked rows, but IsLock is checked again here, so a
        // null item or an already unlocked item sends nothing.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OrderInfoRespone info = mAdapter.getItem(position);
                if (info != null && info.IsLock) {
                    openLock(info);
                }
            }
        });
        // Both the success callback and the error callback dismiss this dialog.
        CommSmallLoadingDialog.showDialog(this, getString(R.string.request_ing));
        mModel.loadToSer(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                CommSmallLoadingDialog.dismissDialog();
                BaseResultWrapper<GroupOrderListResponeInfo> wrapper = (BaseResultWrapper<GroupOrderListResponeInfo>) object;
                List<OrderInfoRespone> list = new ArrayList<>();
                // Only code 1 with data fills the list, with StaySendOrderList entries first and
                // OrderList entries after them; any other result only toasts its msg if there is
                // one.
                if (wrapper != null && wrapper.code == 1 && wrapper.data != null) {
                    if (wrapper.data.StaySendOrderList != null) {
                        list.addAll(wrapper.data.StaySendOrderList);
                    }
                    if (wrapper.data.OrderList != null) {
                        list.addAll(wrapper.data.OrderList);
                    }
                } else if (wrapper != null && !TextUtils.isEmpty(wrapper.msg)) {
                    ToastUtils.showLong(wrapper.msg);
                }
                // Runs on every success path, so a failed or empty response shows an empty list
                // instead of earlier rows.
                mAdapter.setNewData(list);
            }

            @Override
            public void uiDataError(Exception exception) {
                // On error the list keeps the empty data the adapter was created with.
                CommSmallLoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * Builds the unlock request from the logged-in UCID and the row's OrderId. info is the item
     * held in the adapter's list, so changing it in place updates that row.
     */
    private void openLock(final OrderInfoRespone info) {
        CommSmallLoadingDialog.showDialog(this, getString(R.string.request_ing));
        OpenLockOrderListRequestInfo request = new OpenLockOrderListRequestInfo();
        request.UCID = LoginManager.getInstance().getUCID();
        request.OrderID = info.OrderId;
        mModel.saveLockLoadToSer(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                CommSmallLoadingDialog.dismissDialog();
                BaseResultWrapper wrapper = (BaseResultWrapper) object;
                // The server message is toasted whether or not the unlock succeeded.
                if (wrapper != null && !TextUtils.isEmpty(wrapper.msg)) {
                    ToastUtils.showLong(wrapper.msg);
                }
                // Only code 1 counts as unlocked: clearing IsLock and calling notifyDataSetChanged
                // redraws the row as unlocked and hides its unlock view.
                if (wrapper != null && wrapper.code == 1) {
                    info.IsLock = false;
                    mAdapter.notifyDataSetChanged();
                    // FreashType is set to 4 before OrderManager's group order list is requested
                    // again after the unlock.
                    OrderManager.getInstance().FreashType = 4;
                    OrderManager.getInstance().getGroupOrderListRequest();
                }
            }

            @Override
            public void uiDataError(Exception exception) {
                CommSmallLoadingDialog.dismissDialog();
            }
        }, request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing if the screen is destroyed during a request.
        CommSmallLoadingDialog.dismissDialog();
        mModel.destory();
    }

    /**
     * Binds one row per order, with the title, the lock state text and the unlock view.
     */
    private static class DeviceAdapter extends BaseQuickAdapter<OrderInfoRespone, BaseViewHolder> {
        DeviceAdapter() {
            super(R.layout.item_device_manage, new ArrayList<OrderInfoRespone>());
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderInfoRespone info) {
            // The prefix falls back to "V-" only when it is null, and the suffix is dropped when
            // it is null or empty. For example, a null prefix, OrderId 123 and an empty suffix
            // give "V-123".
            String title = (info.OrderIdPrefix == null ? "V-" : info.OrderIdPrefix) + info.OrderId
                    + (TextUtils.isEmpty(info.OrderIdSuffix) ? "" : info.OrderIdSuffix);
            // With a remark of "Home" the name reads "Home (V-123)". The unlock view is visible
            // only while IsLock is true, and it is registered as a child click so the activity's
            // listener receives the tap.
            helper.setText(R.id.item_device_manage_txt_name, TextUtils.isEmpty(info.OrderRemark) ? title : info.OrderRemark + " (" + title + ")")
                    .setText(R.id.item_device_manage_txt_state, info.IsLock ? "已锁定" : "未锁定")
                    .setGone(R.id.item_device_manage_txt_open, info.IsLock)
                    .addOnClickListener(R.id.item_device_manage_txt_open);
        }
    }
}
