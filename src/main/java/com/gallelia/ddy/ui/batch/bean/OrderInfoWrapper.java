/*
 * Wraps any item with per-row list flags for checked, has a shot image and has been retried. The
 * static warpList turns a list of items into fresh wrappers in the same order.
 */
package com.gallelia.ddy.ui.batch.bean;

import java.util.ArrayList;
import java.util.List;

public class OrderInfoWrapper<WrapItem> {

    private boolean checked;
    private boolean haveShotImg;
    /**
     * All three flags start false; this initialiser gives the same value as the default.
     */
    private boolean haveRetry = false;

    private WrapItem wrapItem;

    public OrderInfoWrapper(WrapItem wrapItem) {
        this.wrapItem = wrapItem;
    }

    public WrapItem getWrapItem() {
        return wrapItem;
    }

    public void setWrapItem(WrapItem wrapItem) {
        this.wrapItem = wrapItem;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isHaveShotImg() {
        return haveShotImg;
    }

    public void setHaveShotImg(boolean haveShotImg) {
        this.haveShotImg = haveShotImg;
    }

    public boolean isHaveRetry() {
        return haveRetry;
    }

    public void setHaveRetry(boolean haveRetry) {
        this.haveRetry = haveRetry;
    }

    /**
     * A null list throws IllegalStateException, and an empty list gives an empty result. Null
     * elements are wrapped as they are, and capacity is preset to the input size.
     */
    public static <WrapItem> List<OrderInfoWrapper<WrapItem>> warpList(List<WrapItem> wrapItems) {
        if (wrapItems == null) {
            throw new IllegalStateException("wrapItems不能为空");
        }

        List<OrderInfoWrapper<WrapItem>> list = new ArrayList<>(wrapItems.size());
        for (WrapItem wrapItem : wrapItems) {
            list.add(new OrderInfoWrapper<>(wrapItem));
        }

        return list;
    }
}
