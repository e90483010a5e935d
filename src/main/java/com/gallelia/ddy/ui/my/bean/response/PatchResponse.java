/*
 * Carries one patch result per order through getters and setters. Its Status uses 1 for success
 * and 2 for failure, unlike PatchInfo in PatchDeviceAdapter, where 2 means success.
 */
package com.gallelia.ddy.ui.my.bean.response;

/**
 * 描述：策略执行成功返回字段的实体类
 */
public class PatchResponse {

    private long OrderId;//订单ID
    private String PatchCode;//补丁号
    private int Status;//状态(1成功 2失败)

    public long getOrderId() {
        return OrderId;
    }

    public void setOrderId(long orderId) {
        OrderId = orderId;
    }

    public String getPatchCode() {
        return PatchCode;
    }

    public void setPatchCode(String patchCode) {
        PatchCode = patchCode;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
