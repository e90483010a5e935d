/*
 * Device command whose name is fixed to "installApk" by the constructor, with its parameters held
 * in a nested Extra object filled through setters. Callers get that object from getExtra and set
 * the user, object key, order and task on it.
 */
package com.gallelia.ddy.ui.manage.bean.request;

import com.zalrezo.ddy.media.bean.CommandRequestInfo;

/**
 * 通过设备命令通道发给云机的安装指令：云机按 OBKey 从云上下载并安装，完成后回执 TaskID
 */
public class InstallApkCommandRequest extends CommandRequestInfo {
    private Extra Extra = new Extra();

    public InstallApkCommandRequest() {
        // command is inherited from CommandRequestInfo, so callers only need to fill in Extra.
        command = "installApk";
    }

    public Extra getExtra() {
        return Extra;
    }

    /**
     * Has setters only; nothing in this class reads the values back.
     */
    public static class Extra {
        private String UCID;
        private String OBKey;
        private long OrderID;
        private long TaskID;

        public void setUCID(String UCID) {
            this.UCID = UCID;
        }

        public void setOBKey(String OBKey) {
            this.OBKey = OBKey;
        }

        public void setOrderID(long orderID) {
            OrderID = orderID;
        }

        public void setTaskID(long taskID) {
            TaskID = taskID;
        }
    }
}
