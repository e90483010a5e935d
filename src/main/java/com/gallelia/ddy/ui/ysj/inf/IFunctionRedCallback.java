/*
 * Lets a caller read per-function red-dot states, keyed by function flag, and mark one as read for
 * a given order. Each state pairs a show flag with the notice that raised it.
 */
package com.gallelia.ddy.ui.ysj.inf;

import com.gallelia.ddy.ui.ysj.bean.OrderNoticeInfo;

import java.util.Map;

/**
 * 云机功能红点：按功能标识（如 "Notice"）取红点状态，并标为已读
 */
public interface IFunctionRedCallback {

    /**
     * 一个功能的红点状态
     */
    class Data {
        public boolean show;
        public OrderNoticeInfo info;

        public Data(boolean show, OrderNoticeInfo info) {
            this.show = show;
            this.info = info;
        }
    }

    Map<String, Data> getFunctionRed();

    void setFunctionRedRead(String functionflag, long orderID);
}
