/*
 * A drop-down for picking a device group, kept as one public static instance that is shown under a
 * TextView. The list starts empty, and the caller fills it through bingData after showing. Tapping
 * a row passes the row's text and the matching GroupID to the callback, then closes the popup.
 * dismiss clears the static reference, so the next show builds a new popup with a new callback.
 */
package com.gallelia.ddy.ui.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.ConvertUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.ysj.adapter.ChooseGroupsPopAdapter;
import com.gallelia.ddy.ui.ysj.bean.GroupInfo;
import com.gallelia.ddy.ui.ysj.inf.ChoseDeviceGroupCallBack;
import com.gallelia.ddy.ui.ysj.inf.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组选择Pop
 */
public class ChooseGroupsPop extends PopupWindow {
    /**
     * Non-null only between creation and dismiss.
     */
    public static ChooseGroupsPop sGroupsPop;
    private Context mContext;
    private RecyclerView mRcy;

    private List<GroupInfo> mGroupInfos;

    private ChooseGroupsPopAdapter mAdapter;

    private ChoseDeviceGroupCallBack mChoseDeviceGroupCallBack;

    public static ChooseGroupsPop showPopupWindow(Context context,TextView parent,ChoseDeviceGroupCallBack choseDeviceGroupCallBack) {
        if (sGroupsPop == null) {
            // The callback is stored only when a new popup is built, so one passed while an
            // instance already exists is not used.
            sGroupsPop = new ChooseGroupsPop(context, choseDeviceGroupCallBack);
        }
        // The popup is anchored 2dp below the TextView.
        sGroupsPop.showAsDropDown(parent, 0, ConvertUtils.dp2px(2));
        return sGroupsPop;
    }

    public void bingData(List<GroupInfo> deviceGroupInfos){
        // The list the adapter was built with is refilled in place rather than swapped for a new
        // one, so that the adapter's notify covers it. A null argument would fail at addAll after
        // the list has already been cleared.
        mGroupInfos.clear();
        mGroupInfos.addAll(deviceGroupInfos);
        mAdapter.notifyDataSetChanged();
    }


    public ChooseGroupsPop(Context context, ChoseDeviceGroupCallBack choseDeviceGroupCallBack) {
        super();
        this.mContext = context;
        mChoseDeviceGroupCallBack = choseDeviceGroupCallBack;
        initView();
        initData();
        // initData needs mRcy from initView, and initListener needs mAdapter from initData.
        initListener();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_choose_groups, null);
        mRcy = (RecyclerView) view.findViewById(R.id.pop_choose_groups_rcy);
        //设置View
        this.setContentView(view);
        //设置宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //可获得焦点
        this.setFocusable(true);
        //外部可点击
        this.setOutsideTouchable(true);
        //设置空背景
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The list starts empty, so the popup shows no rows until bingData is called.
        mGroupInfos = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcy.setLayoutManager(layoutManager);
        mAdapter = new ChooseGroupsPopAdapter(mContext,mGroupInfos);
        mRcy.setAdapter(mAdapter);
    }

    /**
     * 初始化事件点击事件
     */
    private void initListener() {
        mAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String data) {

            }

            @Override
            public void onItemClick(View view, String data, int position) {
                // The position indexes mGroupInfos to find the GroupID, so the adapter's rows must
                // match this list's order.
                CLog.d(ChooseGroupsPop.class.getSimpleName(),"第"+position+"个---内容："+data+"----分组ID:"+mGroupInfos.get(position).GroupID);
                mChoseDeviceGroupCallBack.callBack(data,mGroupInfos.get(position).GroupID);
                dissmissDialog();
            }


        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resetting the static field on every dismissal, including outside taps, lets
        // showPopupWindow create a new instance next time.
        sGroupsPop = null;
    }

    public static void dissmissDialog() {
        if (sGroupsPop != null) {
            sGroupsPop.dismiss();
        }
    }
}
