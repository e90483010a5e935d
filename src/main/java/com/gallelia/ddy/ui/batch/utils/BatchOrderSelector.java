/*
 * Keeps the per-group order selection state for the batch screens as a process-wide singleton.
 * Selections are stored per current GroupInfo as a map from OrderId to a selected flag, so
 * switching groups with setGroupInfo shows a separate selection set. selectOrder, pickAll and
 * reversePick write the flags; isOrderSelected and the two getSelected methods read them back
 * against a caller-supplied order list. The group list for the screen is held alongside, and clear
 * resets everything, including the singleton itself.
 */
package com.gallelia.ddy.ui.batch.utils;

import com.zalrezo.ddy.base.util.CollectionUtils;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.gallelia.ddy.ui.batch.bean.OrderInfoWrapper;
import com.gallelia.ddy.ui.ysj.bean.GroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录订单选择列表。
 * 只负责记录，不执行业务逻辑。
 * 对应订单的选取在这里执行
 */
public class BatchOrderSelector {
    /**
     * Lazily created by getInstance and set back to null by clear, so the next getInstance after a
     * clear returns a brand-new, empty selector.
     */
    private static BatchOrderSelector INSTANCE;

    /**
     * Selects which inner map every read and write uses; a HashMap accepts a null key, so
     * selections made before a group is set are stored under null.
     */
    private GroupInfo groupInfo;

    public static BatchOrderSelector getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BatchOrderSelector();
        }
        return INSTANCE;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    /**
     * Outer key is the group, inner key is OrderId; a missing inner entry or a missing map both
     * read as not selected.
     */
    private Map<GroupInfo, Map<Long, Boolean>> selectedMap =
            new HashMap<>();

    /**
     * 选中某个订单
     */
    public void selectOrder(OrderInfoRespone orderInfoRespone) {
        Map<Long, Boolean> orderInfoResponeBooleanMap =
                selectedMap.get(groupInfo);
        if (orderInfoResponeBooleanMap == null) {
            orderInfoResponeBooleanMap = new HashMap<>();
            selectedMap.put(groupInfo, orderInfoResponeBooleanMap);
        }
        /**
         * 反转
         */
        orderInfoResponeBooleanMap.put(orderInfoRespone.OrderId, !isOrderSelected(orderInfoRespone));
    }

    /**
     * 某个订单是否被选中
     */
    public boolean isOrderSelected(OrderInfoRespone orderInfoRespone) {
        boolean res = false;
        Map<Long, Boolean> orderInfoResponeBooleanMap =
                selectedMap.get(groupInfo);
        if (orderInfoResponeBooleanMap != null) {
            Boolean aBoolean = orderInfoResponeBooleanMap.get(orderInfoRespone.OrderId);
            if (aBoolean != null) {
                res = aBoolean;
            }
        }
        return res;
    }

    /**
     * 清理
     */
    public void clear() {
        groupInfo = null;
        for (Map<Long, Boolean> orderInfoResponeBooleanMap : selectedMap.values()) {
            orderInfoResponeBooleanMap.clear();
        }
        selectedMap.clear();
        selectedMap = new HashMap<>();
        if (deviceGroupInfos != null) {
            deviceGroupInfos.clear();
            deviceGroupInfos = null;
        }
        INSTANCE = null;
    }

    public void pickAll(List<OrderInfoWrapper<OrderInfoRespone>> data) {
        Map<Long, Boolean> orderInfoResponeBooleanMap = selectedMap.get(groupInfo);
        if (orderInfoResponeBooleanMap == null) {
            orderInfoResponeBooleanMap = new HashMap<>();
            selectedMap.put(groupInfo, orderInfoResponeBooleanMap);
        }
        for (OrderInfoWrapper<OrderInfoRespone> item : data) {
            orderInfoResponeBooleanMap.put(item.getWrapItem().OrderId, true);
        }
    }

    public void reversePick(List<OrderInfoWrapper<OrderInfoRespone>> data) {
        Map<Long, Boolean> orderInfoResponeBooleanMap = selectedMap.get(groupInfo);
        if (orderInfoResponeBooleanMap == null) {
            orderInfoResponeBooleanMap = new HashMap<>();
            selectedMap.put(groupInfo, orderInfoResponeBooleanMap);
        }
        for (OrderInfoWrapper<OrderInfoRespone> item : data) {
            // Each item is flipped against its current flag, so an OrderId that appears twice in
            // data is flipped twice and ends unchanged.
            orderInfoResponeBooleanMap.put(item.getWrapItem().OrderId, !isOrderSelected(item.getWrapItem()));
        }
    }

    /**
     * An empty or null list, or a group with no selections yet, yields a new empty list; otherwise
     * the unwrapped orders are returned in input order, filtered by their stored flag.
     */
    public List<OrderInfoRespone> getSelectedListFromWrap(List<OrderInfoWrapper<OrderInfoRespone>> data) {
        if (CollectionUtils.isEmpty(data)) {
            return new ArrayList<>(0);
        }

        Map<Long, Boolean> orderInfoResponeBooleanMap = selectedMap.get(groupInfo);
        if (orderInfoResponeBooleanMap == null) {
            return new ArrayList<>(0);
        }
        List<OrderInfoRespone> res = new ArrayList<>();
        for (OrderInfoWrapper<OrderInfoRespone> item : data) {
            if (isOrderSelected(item.getWrapItem())) {
                res.add(item.getWrapItem());
            }
        }
        return res;
    }

    public List<OrderInfoRespone> getSelectedList(List<OrderInfoRespone> data) {
        if (CollectionUtils.isEmpty(data)) {
            return new ArrayList<>(0);
        }

        Map<Long, Boolean> orderInfoResponeBooleanMap = selectedMap.get(groupInfo);
        if (orderInfoResponeBooleanMap == null) {
            return new ArrayList<>(0);
        }
        List<OrderInfoRespone> res = new ArrayList<>();
        for (OrderInfoRespone item : data) {
            if (isOrderSelected(item)) {
                res.add(item);
            }
        }
        return res;
    }

    private List<GroupInfo> deviceGroupInfos;

    public void initGroupInfos(List<GroupInfo> deviceGroupInfos) {
        this.deviceGroupInfos = deviceGroupInfos;
    }

    public List<GroupInfo> getGroupInfos() {
        return deviceGroupInfos;
    }
}
