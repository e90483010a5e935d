/*
 * Feeds an expandable list of batch install records. Each group is one install task with the app
 * icon, name, time and result counts, and its children are the per-device results. setNewData
 * replaces the held records, and devices() turns a missing device list into an empty one, so
 * counts and lookups never see null. Expand requests and device taps are passed to the listener as
 * events; the adapter itself neither expands groups nor opens details.
 */
package com.gallelia.ddy.ui.manage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.constans.Constants;
import com.gallelia.ddy.tools.glide.GlideManager;
import com.gallelia.ddy.ui.manage.bean.response.BatchInstallLogResponeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量安装记录：每组一次安装任务，子项为各云机的安装结果
 */
public class HistoryEListViewAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * The adapter's own list; setNewData copies entries into it, so later changes to the caller's
     * list do not show until it is called again.
     */
    private final List<BatchInstallLogResponeInfo> data = new ArrayList<>();
    /**
     * May be null; each click checks it before calling.
     */
    private OnHistoryClickListener listener;

    public HistoryEListViewAdapter(Context context) {
        this.context = context;
    }

    public void setNewData(List<BatchInstallLogResponeInfo> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnHistoryClickListener(OnHistoryClickListener listener) {
        this.listener = listener;
    }

    private List<BatchInstallLogResponeInfo.DeviceResult> devices(int group) {
        List<BatchInstallLogResponeInfo.DeviceResult> list = data.get(group).Devices;
        // A fresh empty list per call, so nothing added to it is kept.
        return list == null ? new ArrayList<BatchInstallLogResponeInfo.DeviceResult>() : list;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return devices(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return devices(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions only, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_install_history_group, parent, false);
        }
        BatchInstallLogResponeInfo info = data.get(groupPosition);
        int success = 0;
        int failed = 0;
        // Only success and failure are tallied, and any other status counts toward the total but
        // toward neither figure: three devices, two succeeded and one still installing, pass 3, 2
        // and 0 to the count string.
        for (BatchInstallLogResponeInfo.DeviceResult device : devices(groupPosition)) {
            if (device.InstallStatus == Constants.STATE_INSTALL_SUCCESS) {
                success++;
            } else if (device.InstallStatus == Constants.STATE_INSTALL_FAIL) {
                failed++;
            }
        }
        GlideManager.glide(context, (ImageView) convertView.findViewById(R.id.iv_history_icon), info.AppIco, R.drawable.icon_file);
        ((TextView) convertView.findViewById(R.id.tv_history_name)).setText(info.AppName);
        ((TextView) convertView.findViewById(R.id.tv_history_time)).setText(info.CreateTime);
        ((TextView) convertView.findViewById(R.id.tv_history_count)).setText(
                context.getString(R.string.format_install_history_count, getChildrenCount(groupPosition), success, failed));
        TextView expand = convertView.findViewById(R.id.tv_history_expand);
        // The label follows the current state; the flipped state goes to the listener below.
        expand.setText(isExpanded ? R.string.collapse : R.string.spread);
        expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Sends the wanted state, the opposite of the one this view was bound with;
                    // the page must expand or collapse the group itself.
                    listener.onBatchInstallExpand(groupPosition, !isExpanded);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_install_history_child, parent, false);
        }
        // A device is labelled by its remark, or by its order id when the remark is empty.
        final BatchInstallLogResponeInfo.DeviceResult device = devices(groupPosition).get(childPosition);
        ((TextView) convertView.findViewById(R.id.tv_history_device)).setText(
                TextUtils.isEmpty(device.OrderRemark) ? String.valueOf(device.OrderID) : device.OrderRemark);
        // Any status other than success or failure reads as installing.
        String state = context.getString(device.InstallStatus == Constants.STATE_INSTALL_SUCCESS ? R.string.install_state_success
                : device.InstallStatus == Constants.STATE_INSTALL_FAIL ? R.string.install_state_failed : R.string.install_state_installing);
        // Only failures get the remark appended, as the failed text followed by the remark in
        // brackets.
        if (device.InstallStatus == Constants.STATE_INSTALL_FAIL && !TextUtils.isEmpty(device.InstallRemark)) {
            state = state + "(" + device.InstallRemark + ")";
        }
        ((TextView) convertView.findViewById(R.id.tv_history_state)).setText(state);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only the order id is passed, not the whole result.
                    listener.onBatchInstallDeviceInfo(device.OrderID);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface OnHistoryClickListener {
        /**
         * bExpand is the state requested, not the current one.
         */
        void onBatchInstallExpand(int groupPosition, boolean bExpand);

        void onBatchInstallDeviceInfo(int orderID);
    }
}
