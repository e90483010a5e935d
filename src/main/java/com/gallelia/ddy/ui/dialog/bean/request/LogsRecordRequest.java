/*
 * Request body that carries a list of log entries, each pairing an order id with a screenshot, an
 * error message and an error code.
 */
package com.gallelia.ddy.ui.dialog.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

import java.util.List;

public class LogsRecordRequest extends BaseRequestValueInfo {
    public static class LogsBean {
        public long OrderId;
        public String ScreenShot;
        public String ErrorMsg;
        public int ErrorCode;
    }

    public List<LogsBean> Logs;
}
