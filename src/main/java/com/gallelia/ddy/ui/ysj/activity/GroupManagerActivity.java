/*
 * Screen that lists the user's groups and lets them create, rename or delete a group, or open
 * device batch management. onCreate sets up the views, then the listeners, then starts the first
 * load through the presenter, which returns results through setData and updateData. The adapter is
 * bound to the mGroupInfos list itself, so every refresh edits that list in place. Create and edit
 * go through CreateAndModifyGroupDialog, whose success callback asks a new
 * GroupManageActivityModel to request group data. Delete goes through the presenter after a
 * confirm dialog. Most actions check connectivity first and show a no-network toast instead of
 * going on.
 */
package com.gallelia.ddy.ui.ysj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.base.widget.help.HttpHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.thirdlib.UmengStatisticalManager;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.tools.base.activity.LocalActivity;
import com.gallelia.ddy.ui.dialog.inf.ICreateMobilePacketCallBack;
import com.gallelia.ddy.ui.dialog.inf.IDeleteCallBack;
import com.gallelia.ddy.ui.dialog.view.CreateAndModifyGroupDialog;
import com.gallelia.ddy.ui.dialog.view.CreateMobilePacketDialog;
import com.gallelia.ddy.ui.dialog.view.DeleteOrderGroupDialog;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.ysj.adapter.GroupManagerAdapter;
import com.gallelia.ddy.ui.ysj.bean.GroupInfo;
import com.gallelia.ddy.ui.ysj.contract.GroupManagerActivityConstract;
import com.gallelia.ddy.ui.ysj.model.GroupManageActivityModel;
import com.gallelia.ddy.ui.ysj.presenter.GroupManagerPresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 分组管理
 */
public class GroupManagerActivity extends LocalActivity implements GroupManagerActivityConstract.IView,
        View.OnClickListener {

    private GroupManagerAdapter mAdapter;
    private GroupManagerPresenter mPresenter;
    private HttpHelper mHttpHelper;
    /**
     * Shared with the adapter by reference. setData must clear and refill this same instance,
     * because assigning a new list would leave the adapter still showing the old one.
     */
    private List<GroupInfo> mGroupInfos = new ArrayList<>();
    private RecyclerView recyclerView;
    private View btnBack;
    private View btnCreateGroup;
    private TextView mTxtMobileGroup;

    /**
     * Launcher helper. The Intent has no extras, so the screen needs nothing from its caller.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, GroupManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manager);
        // Order matters: initView creates mPresenter, and both initListener's handlers and
        // initData's load use it.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        btnBack = findViewById(R.id.backBtn);
        btnCreateGroup = findViewById(R.id.btnCreateGroup);
        recyclerView = findViewById(R.id.recyclerView);
        mTxtMobileGroup = findViewById(R.id.activity_group_manager_txt_mobile_group);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GroupManagerAdapter(mGroupInfos);
        recyclerView.setAdapter(mAdapter);
        setEmptyView();

        mPresenter = new GroupManagerPresenter(this);
        mPresenter.start();
    }


    /**
     * Picks the placeholder once, from connectivity at creation time: the offline layout when not
     * connected, the empty-data layout otherwise. It is not chosen again later. Tapping either
     * placeholder calls mPresenter.load() again.
     */
    private void setEmptyView() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPresenter is read when the tap happens, not captured, so the tap uses whatever
                // the field holds at that moment.
                mPresenter.load();
            }
        };
        View outLineView = null;
        if (!NetworkUtils.isConnected()) {
            outLineView = LayoutInflater.from(getContext()).inflate(R.layout.nodata_outline, null);
        } else {
            outLineView = LayoutInflater.from(getContext()).inflate(R.layout.view_message_empty_data, null);
        }
        outLineView.setOnClickListener(listener);
        mAdapter.setEmptyView(outLineView);

    }

    private void initListener() {
        mTxtMobileGroup.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnCreateGroup.setOnClickListener(this);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Connectivity is checked before the row is resolved, so no dialog opens while
                // offline.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showLong(GroupManagerActivity.this.getString(R.string.no_net));
                    return;
                }

                GroupInfo groupInfo = (GroupInfo) adapter.getItem(position);

                switch (view.getId()) {
                    case R.id.itemBtnEdit:
                        handleGroupEdit(groupInfo);
                        break;
                    case R.id.itemBtnDelete:
                        handleGroupDelete(groupInfo);
                        break;
                }

            }
        });
    }

    /**
     * Records an analytics event and checks connectivity again, then shows a confirm dialog. Only
     * that dialog's callback asks the presenter to delete this group.
     */
    private void handleGroupDelete(final GroupInfo groupInfo) {
        UmengStatisticalManager.onEvent(GroupManagerActivity.this, "10040");
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong(BaseApplication.getInstance().getString(R.string.no_net));
            return;
        }
        DeleteOrderGroupDialog.showDialog(GroupManagerActivity.this, new IDeleteCallBack() {
            @Override
            public void callback() {
                mPresenter.deleteGroup(groupInfo);
            }
        });
    }

    /**
     * Opens the shared create/modify dialog with the existing group and mode 2, where
     * handleCreateGroup passes null and 1. On success a new model instance requests group data
     * from the server. This screen's list is not reloaded here.
     */
    private void handleGroupEdit(final GroupInfo groupInfo) {
        UmengStatisticalManager.onEvent(GroupManagerActivity.this, "10039");

        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong(BaseApplication.getInstance().getString(R.string.no_net));
            return;
        }
        CreateAndModifyGroupDialog.showDialog(GroupManagerActivity.this, groupInfo, new ICreateMobilePacketCallBack() {
            @Override
            public void createMobilePacketSuccessCallback() {
                //刷新到ser
                GroupManageActivityModel model = new GroupManageActivityModel();
                model.requestGroupsDataToSer();
            }
        }, 2);
    }

    private void initData() {
        mPresenter.load();
    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    public void setData(List<GroupInfo> groupInfoList) {
        // Clearing and calling addAll on the same instance keeps the adapter's reference valid.
        // notifyDataSetChanged then redraws every row.
        mGroupInfos.clear();
        mGroupInfos.addAll(groupInfoList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateData(GroupInfo groupInfo) {
        // If the changed group is the one OrderManager has selected, the selection resets to -1
        // and a refresh event with 2 is posted. Otherwise the event carries 1. Either way the
        // group list reloads. Example: with selected GroupId 7 and groupInfo.GroupID 7, the result
        // is -1 and event 2. With GroupID 3 the event is 1 and 7 stays selected.
        if (groupInfo.GroupID == OrderManager.getInstance().GroupId) {//当前列表是选择的自己修改的组
            //刷新自己
            OrderManager.getInstance().GroupId = -1;
            EventBus.getDefault().post(new MyEvent.RefreshGroupOrderListEvent(2));

        } else {
            //刷新其他
            EventBus.getDefault().post(new MyEvent.RefreshGroupOrderListEvent(1));
        }

        mPresenter.load();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.activity_group_manager_txt_mobile_group:
                UmengStatisticalManager.onEvent(GroupManagerActivity.this, "10038");
                DeviceBatchManagerActivity.toDeviceBatchManageActivity(GroupManagerActivity.this);
                break;
            case R.id.btnCreateGroup:
                UmengStatisticalManager.onEvent(GroupManagerActivity.this, "10037");
                // Create checks connectivity here, at the click, before handleCreateGroup, which
                // has no check of its own.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showLong(BaseApplication.getInstance().getString(R.string.no_net));
                    return;
                }
                handleCreateGroup();
                break;
        }
    }

    private void handleCreateGroup() {
        CreateAndModifyGroupDialog.showDialog(GroupManagerActivity.this, null, new ICreateMobilePacketCallBack() {
            @Override
            public void createMobilePacketSuccessCallback() {
                //刷新到ser
                GroupManageActivityModel model = new GroupManageActivityModel();
                model.requestGroupsDataToSer();
            }
        }, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // These dialogs are dismissed through static calls when the screen leaves the foreground.
        CreateMobilePacketDialog.dissmissDialog();
        DeleteOrderGroupDialog.dissmissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released and the field cleared once the activity is destroyed.
        mPresenter.destory();
        mPresenter = null;
    }
}
