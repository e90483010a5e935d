/*
 * Lists the cloud devices of one group as a checklist and sends batch start, stop, delete, move or
 * new-group requests for the checked ones. mOrders holds the loaded rows and mSelected the checked
 * order ids. loadOrders refills both for mGroupId, and each successful batch action reloads the
 * page and also asks OrderManager for a fresh group order list. onClick checks in a fixed order:
 * back and check-all are handled first, then a network connection is required, then the group
 * label opens the filter picker, and only after that must the selection be non-empty. Group data
 * for the move popup arrives through EventBus, so the activity registers in onCreate and
 * unregisters in onDestroy.
 */
package com.gallelia.ddy.ui.ysj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.tools.base.activity.LocalActivity;
import com.gallelia.ddy.ui.dialog.inf.IChooseCallBack;
import com.gallelia.ddy.ui.dialog.inf.ICreateMobilePacketCallBack;
import com.gallelia.ddy.ui.dialog.view.ChooseOrderListDialog;
import com.gallelia.ddy.ui.dialog.view.CreateMobilePacketDialog;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.pop.ChooseGroupsPop;
import com.gallelia.ddy.ui.ysj.bean.respone.GroupOrderListResponeInfo;
import com.gallelia.ddy.ui.ysj.inf.ChoseDeviceGroupCallBack;
import com.gallelia.ddy.ui.ysj.model.DeviceBatchManageActivityModel;
import com.gallelia.ddy.ui.ysj.model.GroupManageActivityModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 设备批量管理：按分组列出云机，勾选后一键开机、关机、删除，用选中的云机新建分组或移入其它分组
 */
public class DeviceBatchManagerActivity extends LocalActivity implements View.OnClickListener {
    /**
     * Sends every network request this page makes; it is released in onDestroy.
     */
    private DeviceBatchManageActivityModel mModel = new DeviceBatchManageActivityModel();
    /**
     * Rows in display order: loadOrders appends StaySendOrderList first, then OrderList.
     */
    private final List<OrderInfoRespone> mOrders = new ArrayList<>();
    /**
     * Checked OrderIds. It is cleared together with mOrders whenever a load answer arrives, so it
     * only holds ids of rows on screen.
     */
    private final Set<Long> mSelected = new HashSet<>();
    private RecyclerView.Adapter<Holder> mAdapter;
    private TextView mGroupName;
    private CheckBox mCheckAll;
    /**
     * Stays -1 until a group is picked in the filter dialog, and is passed unchanged to the group
     * order list request.
     */
    private long mGroupId = -1;

    /**
     * Sends no extras, so the page always opens with mGroupId at -1.
     */
    public static void toDeviceBatchManageActivity(Context context) {
        Intent intent = new Intent(context, DeviceBatchManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_batch_manager);
        mGroupName = (TextView) findViewById(R.id.device_batch_group);
        mCheckAll = (CheckBox) findViewById(R.id.device_batch_check_all);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.device_batch_rcy);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads mOrders and mSelected directly, so any change to either needs
        // notifyDataSetChanged.
        mAdapter = new RecyclerView.Adapter<Holder>() {
            @NonNull
            @Override
            public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_batch, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull Holder holder, int position) {
                final OrderInfoRespone info = mOrders.get(position);
                // Example: a null prefix and OrderId 123 give "V- 123"; with remark "a" the title
                // becomes "V- 123  a" (two spaces).
                String title = (info.OrderIdPrefix == null ? "V- " : info.OrderIdPrefix) + info.OrderId;
                if (!TextUtils.isEmpty(info.OrderRemark)) {
                    title = title + "  " + info.OrderRemark;
                }
                holder.check.setText(title);
                // Drops any checked-change listener left on a recycled CheckBox, so the setChecked
                // below fires none.
                holder.check.setOnCheckedChangeListener(null);
                // The checked state comes from mSelected, not from the view, because holders are
                // reused for other rows.
                holder.check.setChecked(mSelected.contains(info.OrderId));
                holder.check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggle: if remove finds nothing the id was unchecked, so it is added. A
                        // click listener is used, so only user taps change the set, never binding.
                        if (!mSelected.remove(info.OrderId)) {
                            mSelected.add(info.OrderId);
                        }
                        // Check-all turns on only when every row is selected. An empty list keeps
                        // it off, because 0 == 0 would otherwise tick it.
                        mCheckAll.setChecked(!mOrders.isEmpty() && mSelected.size() == mOrders.size());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mOrders.size();
            }
        };
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.device_batch_back).setOnClickListener(this);
        mGroupName.setOnClickListener(this);
        mCheckAll.setOnClickListener(this);
        findViewById(R.id.device_batch_start).setOnClickListener(this);
        findViewById(R.id.device_batch_stop).setOnClickListener(this);
        findViewById(R.id.device_batch_move).setOnClickListener(this);
        findViewById(R.id.device_batch_create).setOnClickListener(this);
        findViewById(R.id.device_batch_delete).setOnClickListener(this);
        // Needed so onEventMainThread receives group data for the move popup.
        EventBus.getDefault().register(this);
        loadOrders();
    }

    /**
     * Any success answer empties the list and the selection before refilling them. A non-1 code
     * therefore leaves an empty page plus the server msg, while uiDataError keeps the current
     * rows.
     */
    private void loadOrders() {
        mModel.loadToSer_GetGroupOrderList(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object o) {
                BaseResultWrapper<GroupOrderListResponeInfo> wrapper = (BaseResultWrapper<GroupOrderListResponeInfo>) o;
                mOrders.clear();
                mSelected.clear();
                // Code 1 marks success; either list inside data may be null and is skipped.
                if (wrapper != null && wrapper.code == 1 && wrapper.data != null) {
                    if (wrapper.data.StaySendOrderList != null) {
                        mOrders.addAll(wrapper.data.StaySendOrderList);
                    }
                    if (wrapper.data.OrderList != null) {
                        mOrders.addAll(wrapper.data.OrderList);
                    }
                } else if (wrapper != null && !TextUtils.isEmpty(wrapper.msg)) {
                    ToastUtils.showLong(wrapper.msg);
                }
                // The selection was just cleared, so check-all must not stay ticked.
                mCheckAll.setChecked(false);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void uiDataError(Exception e) {
                ToastUtils.showLong("获取设备列表失败");
            }
        }, mGroupId);
    }

    /**
     * Walks mOrders rather than mSelected so the ids keep display order. Example: rows 5, 7, 9
     * with 9 and 5 checked give "5,9". Nothing checked gives "", which onClick treats as "choose a
     * device first".
     */
    private String selectedIds() {
        StringBuilder ids = new StringBuilder();
        for (OrderInfoRespone info : mOrders) {
            if (mSelected.contains(info.OrderId)) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(info.OrderId);
            }
        }
        return ids.toString();
    }

    /**
     * 批量操作的结果：成功则刷新本页与首页列表
     */
    private IUIDataListener resultListener(final String successMsg) {
        // Each batch action gets its own listener holding its toast text. On code 1 it reloads
        // this page, which also clears the selection. On any other code it only shows a non-empty
        // server msg and leaves the selection as it was.
        return new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object o) {
                BaseResultWrapper wrapper = (BaseResultWrapper) o;
                if (wrapper != null && wrapper.code == 1) {
                    ToastUtils.showShort(successMsg);
                    loadOrders();
                    // Also requests a fresh group order list through OrderManager, separate from
                    // this page's own list.
                    OrderManager.getInstance().getGroupOrderListRequest();
                } else if (wrapper != null && !TextUtils.isEmpty(wrapper.msg)) {
                    ToastUtils.showLong(wrapper.msg);
                }
            }

            @Override
            public void uiDataError(Exception e) {
                ToastUtils.showLong("操作失败");
            }
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.device_batch_back) {
            finish();
            return;
        }
        // The CheckBox has already flipped its state when the click arrives, so isChecked is the
        // new state and the selection is rebuilt from it. No network is needed for this.
        if (id == R.id.device_batch_check_all) {
            mSelected.clear();
            if (mCheckAll.isChecked()) {
                for (OrderInfoRespone info : mOrders) {
                    mSelected.add(info.OrderId);
                }
            }
            mAdapter.notifyDataSetChanged();
            return;
        }
        // Everything below needs the network, including opening the group filter picker.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong(getString(R.string.no_net));
            return;
        }
        if (id == R.id.device_batch_group) {
            // Picking a group stores its id, shows its name and reloads, which also drops the
            // current selection.
            ChooseOrderListDialog.showDialog(this, 1, new IChooseCallBack() {
                @Override
                public void callback(String groupName, long groupId) {
                    mGroupId = groupId;
                    mGroupName.setText(groupName);
                    loadOrders();
                }
            });
            return;
        }
        // Computed once and captured by the move and create callbacks, so checking more rows while
        // a popup is open does not change their request.
        final String ids = selectedIds();
        if (TextUtils.isEmpty(ids)) {
            ToastUtils.showShort("请先选择设备");
            return;
        }
        if (id == R.id.device_batch_start) {
            mModel.loadToSer_BatchStartOrders(resultListener("已开机"), ids);
        } else if (id == R.id.device_batch_stop) {
            mModel.loadToSer_BatchCloseOrders(resultListener("已关机"), ids);
        } else if (id == R.id.device_batch_delete) {
            mModel.loadToSer_BatchDelectOrders(resultListener("已删除"), ids);
        } else if (id == R.id.device_batch_move) {
            // The popup is anchored to the pressed button. Choosing a group sends the move with
            // the ids captured above.
            ChooseGroupsPop.showPopupWindow(this, (TextView) v, new ChoseDeviceGroupCallBack() {
                @Override
                public void callBack(String name, long groupId) {
                    mModel.loadToSer_MobilePacketOrders(resultListener("已移入" + name), ids, groupId);
                }
            });
            // The group list is requested after the popup is shown. It comes back through
            // onEventMainThread, which fills ChooseGroupsPop.sGroupsPop only if it is set.
            new GroupManageActivityModel().requestGroupsDataToSer();
        } else if (id == R.id.device_batch_create) {
            // The dialog receives the captured ids. On success it refreshes both lists, like
            // resultListener does.
            CreateMobilePacketDialog.showDialog(this, ids, new ICreateMobilePacketCallBack() {
                @Override
                public void createMobilePacketSuccessCallback() {
                    loadOrders();
                    OrderManager.getInstance().getGroupOrderListRequest();
                }
            });
        }
    }

    /**
     * 分组列表到达：填进打开着的分组选择框
     */
    public void onEventMainThread(MyEvent.GetGroupDataSuccessEvent event) {
        // With no popup open the group data is dropped.
        if (ChooseGroupsPop.sGroupsPop != null) {
            ChooseGroupsPop.sGroupsPop.bingData(event.mGroupInfos);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any picker or dialog this page may have opened before it leaves the foreground.
        ChooseOrderListDialog.dissmissDialog();
        ChooseGroupsPop.dissmissDialog();
        CreateMobilePacketDialog.dissmissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; the model is released after it.
        EventBus.getDefault().unregister(this);
        mModel.destory();
    }

    /**
     * A row is a single CheckBox that shows the title and the selection state.
     */
    static class Holder extends RecyclerView.ViewHolder {
        CheckBox check;

        Holder(View itemView) {
            super(itemView);
            check = (CheckBox) itemView.findViewById(R.id.item_device_batch_check);
        }
    }
}
