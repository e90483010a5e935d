package com.gallelia.ddy.ui.manage.bean.request;

/**
 * 通过设备控制通道发给云机的安装指令
 */
public class InstallApkCommandRequest {
    private String Command = "InstallApk";
    private Extra Extra = new Extra();

    public String getCommand() {
        return Command;
    }

    public Extra getExtra() {
        return Extra;
    }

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
