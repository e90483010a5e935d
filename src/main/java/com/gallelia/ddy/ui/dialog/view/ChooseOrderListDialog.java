/*
 * Lets the user pick a device group from a list loaded from the server, and reports the chosen
 * name and ID through IChooseCallBack. The instance registers with EventBus when constructed and
 * unregisters on dismiss; initData positions the window and starts the group request, and the
 * resulting GetGroupDataSuccessEvent fills the list and makes it visible. One instance is held
 * statically and reused, keeping the type and callback from its first creation until it is
 * dismissed.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zalrezo.ddy.base.util.ConvertUtils;
import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.inf.IChooseCallBack;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.ysj.adapter.ChooseOrderListDialogAdapter;
import com.gallelia.ddy.ui.ysj.bean.GroupInfo;
import com.gallelia.ddy.ui.ysj.inf.OnRecyclerViewItemClickListener;
import com.gallelia.ddy.ui.ysj.model.GroupManageActivityModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChooseOrderListDialog extends CommonDialog {

    public static ChooseOrderListDialog sChooseOrderlistDialog;
    private Context mContext;
    private RecyclerView mRcyGroup;
    private ChooseOrderListDialogAdapter mAdapter;
    private List<GroupInfo> mGroupInfos;
    private IChooseCallBack mCallback = null;
    /**
     * Value 1 places the window top-left with a 20dp offset and adds a leading entry with GroupID
     * -1; value 2 centers it horizontally at the top.
     */
    public  int mShowType;
    private LinearLayout mLlaLayout;

    public static ChooseOrderListDialog showDialog(final Context context, int stype, IChooseCallBack cllBack) {
        if (sChooseOrderlistDialog == null) {
            sChooseOrderlistDialog = new ChooseOrderListDialog(context,stype, cllBack);
        }
        sChooseOrderlistDialog.show();
        return sChooseOrderlistDialog;
    }

    public ChooseOrderListDialog(final Context context,int stype, IChooseCallBack cllBack) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.mShowType = stype;
        this.mCallback = cllBack;
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.pop_choose_orderlist, null);
        setContentView(rootView);
        this.mRcyGroup = (RecyclerView) this.findViewById(R.id.pop_choose_orderlist_rcy_group);
        this.mLlaLayout = (LinearLayout) this.findViewById(R.id.pop_chose_orderlist_lla_layout);
        // The adapter holds this same list object, so later clear and addAll calls change what it
        // shows without needing a new adapter.
        mGroupInfos = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.mRcyGroup.setLayoutManager(linearLayoutManager);
        this.mAdapter = new ChooseOrderListDialogAdapter(mContext, mGroupInfos);
        this.mRcyGroup.setAdapter(this.mAdapter);
        //默认隐藏
        this.mLlaLayout.setVisibility(View.INVISIBLE);

    }

    @Override
    public void initData() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        if (mShowType == 1) {

            dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
            lp.x = ConvertUtils.dp2px(20);
        }

        if (mShowType == 2){
            dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            lp.x = ConvertUtils.dp2px(0);
        }

        // -2 equals WindowManager.LayoutParams.WRAP_CONTENT, so the height follows the content
        // unless the event handler later fixes it.
        lp.height = -2;
        dialogWindow.setAttributes(lp);


        // Without a connection no request is sent, so the list stays hidden and empty until the
        // dialog is dismissed.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong(this.mContext.getString(R.string.no_net));
            return;
        } else {
            // The request result is not read here; it arrives later as GetGroupDataSuccessEvent on
            // this registered instance.
            GroupManageActivityModel mGroupManageActivityModel = new GroupManageActivityModel();
            mGroupManageActivityModel.requestGroupsDataToSer();
        }
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener(){

            @Override
            public void onItemClick(View view, String data) {

            }

            @Override
            public void onItemClick(View view, String data, int position) {

                CLog.d(ChooseOrderListDialog.class.getSimpleName(), "第" + position + "个---内容：" + data + "----分组ID:" + mGroupInfos.get(position).GroupID);

                // A tap without a connection only shows a toast and leaves the dialog open.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showLong(mContext.getString(R.string.no_net));
                    return;
                } else {
                    mCallback.callback(mGroupInfos.get(position).GroupName, mGroupInfos.get(position).GroupID);
                    ChooseOrderListDialog.dissmissDialog();
                }
            }
        });
    }
    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering pairs with the constructor's register, so a dismissed dialog stops
        // receiving group events.
        EventBus.getDefault().unregister(this);
        sChooseOrderlistDialog = null;
    }

    public static void dissmissDialog() {
        if (sChooseOrderlistDialog != null)
            sChooseOrderlistDialog.dismiss();
    }

    /**
     * 接受到获取分组列表成功的 Event
     */

    public void onEventMainThread(MyEvent.GetGroupDataSuccessEvent event) {

        // Example: with three server groups the window height is fixed at 220dp and type 1 shows
        // four rows; with zero or one group the wrap-content height stays.
        if (event != null && event.mGroupInfos.size() > 1) {
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.height = ConvertUtils.dp2px(220);
            dialogWindow.setAttributes(lp);
        }
        // Clearing first makes a repeated event replace the list instead of appending to it.
        mGroupInfos.clear();

        if (this.mShowType == 1){
            GroupInfo mGroupInfo = new GroupInfo();
            mGroupInfo.GroupName = "全部设备";
            mGroupInfo.GroupID = -1;
            mGroupInfos.add(mGroupInfo);
        }

        mGroupInfos.addAll(event.mGroupInfos);
        this.mAdapter.notifyDataSetChanged();

        //显示
        this.mLlaLayout.setVisibility(View.VISIBLE);
    }

}
