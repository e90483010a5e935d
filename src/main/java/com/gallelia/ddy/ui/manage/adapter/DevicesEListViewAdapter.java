/*
 * Adapts a list of device groups to an ExpandableListView with a checkbox on each group and on
 * each device row. Selection lives in the data itself. Each SelectDeviceOrderInfo carries
 * bSelected and each group keeps a selected count, and the click listeners update both before
 * calling notifyDataSetChanged to redraw. A group checkbox shows as checked only when its count
 * equals its row count, so the count and the per-row flags must stay in step. getChooseDevices
 * later walks the same objects to collect the checked rows.
 */
package com.gallelia.ddy.ui.manage.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.ddy.base.utils.Utils;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.glide.GlideManager;
import com.gallelia.ddy.ui.login.bean.respone.DeviceTypeInfo;
import com.gallelia.ddy.ui.manage.bean.SelectDeviceOrderInfo;
import com.gallelia.ddy.ui.manage.bean.response.OrderGroupResponeInfo;
import com.gallelia.ddy.ui.welcome.model.PresetManger;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备ExpandListView
 */

public class DevicesEListViewAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Never null: it starts empty, and setNewData swaps a null argument for a new empty list.
     */
    private List<OrderGroupResponeInfo> orderGroupInfos;

    public DevicesEListViewAdapter(Context context) {
        this.context = context;
        orderGroupInfos = new ArrayList<>();
    }

    @Override
    public int getGroupCount() {
        return Utils.getListSize(orderGroupInfos);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group position past the end reports zero children instead of throwing.
        return groupPosition >= Utils.getListSize(orderGroupInfos) ? 0 : Utils.getListSize(orderGroupInfos.get(groupPosition).getOrderList());
    }

    @Override
    public Object getGroup(int groupPosition) {
        // An out-of-range position yields null rather than an exception.
        return groupPosition < Utils.getListSize(orderGroupInfos) ? orderGroupInfos.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Both indexes are bounds-checked, and either one out of range returns null.
        return (groupPosition < Utils.getListSize(orderGroupInfos) &&
                childPosition < Utils.getListSize(orderGroupInfos.get(groupPosition).getOrderList())) ?
                orderGroupInfos.get(groupPosition).getOrderList().get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as IDs, so IDs shift whenever the data changes, which matches
        // hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (null == convertView) {
            // Inflated only when no recycled view is offered; the holder is kept as the tag so
            // later binds skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_select_devices_group, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.chk = convertView.findViewById(R.id.index_item_chk_top);
            groupViewHolder.tvTitle = convertView.findViewById(R.id.index_install_normal_groups);
            groupViewHolder.tvCount = convertView.findViewById(R.id.index_all_phone_select);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        final OrderGroupResponeInfo groupInfo = orderGroupInfos.get(groupPosition);
        // Example: with 3 rows, a count of 3 checks the box and a count of 2 leaves it unchecked.
        // An empty group with count 0 also stays unchecked because of the nonzero test.
        groupViewHolder.chk.setChecked(0 != groupInfo.getSelectedNum() && groupInfo.getSelectedNum() == Utils.getListSize(groupInfo.getOrderList()));
        groupViewHolder.tvTitle.setText(groupInfo.getGroupName());
        // The title's pressed state follows whether the group is expanded.
        groupViewHolder.tvTitle.setPressed(isExpanded);
        // Fills the count string with the started devices first, then the total devices.
        groupViewHolder.tvCount.setText(String.format(groupViewHolder.tvCount.getResources().getString(R.string.all_started_devices_count),
                groupInfo.getStartedDevice(), groupInfo.getTotalDevice()));

        final GroupViewHolder holder = groupViewHolder;
        // The listener is reset on every bind because views are recycled; it captures this
        // position's groupInfo so a tap updates the right group.
        groupViewHolder.chk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself before its click listener runs, so this is already the
                // new state.
                final boolean isChecked = holder.chk.isChecked();
                // Select-all sets the count to the row count and deselect sets it to 0, matching
                // the flags set in the loop below.
                groupInfo.setSelectedNum(isChecked ? Utils.getListSize(groupInfo.getOrderList()) : 0);
                List<SelectDeviceOrderInfo> orderList = groupInfo.getOrderList();
                if (null != orderList) {
                    for (SelectDeviceOrderInfo orderInfo : orderList) {
                        orderInfo.bSelected = isChecked;
                    }
                }
                DevicesEListViewAdapter.this.notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_select_devices_child, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.chk = convertView.findViewById(R.id.manage_item_chk);
            childViewHolder.orderID = convertView.findViewById(R.id.manage_item_name);
            childViewHolder.name = convertView.findViewById(R.id.manage_item_size);
            childViewHolder.icon = convertView.findViewById(R.id.manage_item_icon);
            childViewHolder.text = convertView.findViewById(R.id.manage_item_txt);
            // Captured from the freshly inflated layout, so a recycled row can go back to its
            // default colors when a later item has no NameColor.
            childViewHolder.textColors = childViewHolder.text.getTextColors();
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        final OrderGroupResponeInfo groupInfo = orderGroupInfos.get(groupPosition);
        final SelectDeviceOrderInfo orderInfo = (SelectDeviceOrderInfo) groupInfo.getOrderList().get(childPosition);

        childViewHolder.chk.setChecked(orderInfo.bSelected);

        // Example: prefix "A", id 12 and an empty suffix give "A12"; with no prefix, the text is
        // just "12".
        childViewHolder.orderID.setText((TextUtils.isEmpty(orderInfo.OrderIdPrefix) ? String.valueOf(orderInfo.OrderId) :
                orderInfo.OrderIdPrefix + String.valueOf(orderInfo.OrderId))+
                (TextUtils.isEmpty(orderInfo.OrderIdSuffix) ? "" : orderInfo.OrderIdSuffix));
        childViewHolder.name.setText(orderInfo.OrderRemark);

        // Looked up by card type; the fields read below expect a non-null result.
        DeviceTypeInfo deviceTypeInfo = PresetManger.getInstance().getDeviceTypeInfo(orderInfo.MonthCardType);

        GlideManager.glide(childViewHolder.icon.getContext(),childViewHolder.icon,deviceTypeInfo.SubIcon);

        if (!TextUtils.isEmpty(deviceTypeInfo.CardName)) {
            childViewHolder.text.setText(deviceTypeInfo.CardName);
        } else {
            childViewHolder.text.setText("");
        }
        if (!TextUtils.isEmpty(deviceTypeInfo.NameColor)) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            childViewHolder.text.setTextColor(Color.parseColor(deviceTypeInfo.NameColor));
        } else {
            childViewHolder.text.setTextColor(childViewHolder.textColors);
        }

        final ChildViewHolder holder = childViewHolder;
        childViewHolder.chk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled, so its state becomes the flag, and the group count
                // moves by one to match.
                orderInfo.bSelected = holder.chk.isChecked();
                groupInfo.setSelectedNum(orderInfo.bSelected ? (groupInfo.getSelectedNum() + 1) : (groupInfo.getSelectedNum() - 1));
                DevicesEListViewAdapter.this.notifyDataSetChanged();
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row body does not toggle the box, so it is flipped here. The same
                // count update as the checkbox listener follows.
                final boolean bCheck = !holder.chk.isChecked();
                holder.chk.setChecked(bCheck);
                orderInfo.bSelected = bCheck;
                groupInfo.setSelectedNum(orderInfo.bSelected ? (groupInfo.getSelectedNum() + 1) : (groupInfo.getSelectedNum() - 1));
                DevicesEListViewAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false keeps the list's own child-click handling out; row taps go through the
        // listener set in getChildView.
        return false;
    }

    public void setNewData(List<OrderGroupResponeInfo> orderGroupList) {
        if (null == orderGroupList) {
            orderGroupInfos = new ArrayList<>();
        } else {
            // The caller's list is kept by reference, so selection changes write into the caller's
            // objects.
            orderGroupInfos = orderGroupList;
        }
        notifyDataSetChanged();
    }

    class GroupViewHolder {
        TextView tvCount;
        TextView tvTitle;
        CheckBox chk;
    }

    class ChildViewHolder {
        CheckBox chk;
        TextView orderID;
        TextView name;
        ImageView icon;
        TextView text;
        ColorStateList textColors;
    }

    /**
     * 获取选中的设备
     *
     * @return
     */
    public ArrayList<OrderInfoRespone> getChooseDevices() {
        // Builds a fresh list on each call, in group order and then row order, and skips groups
        // whose order list is null. Each SelectDeviceOrderInfo is added as an OrderInfoRespone.
        ArrayList<OrderInfoRespone> chooseDevicesInfo = new ArrayList<>();
        for (OrderGroupResponeInfo groupInfo : orderGroupInfos) {
            if (null != groupInfo.getOrderList()) {
                for (SelectDeviceOrderInfo orderInfo : groupInfo.getOrderList()) {
                    if (orderInfo.bSelected) {
                        chooseDevicesInfo.add(orderInfo);
                    }
                }
            }
        }
        return chooseDevicesInfo;
    }
}
