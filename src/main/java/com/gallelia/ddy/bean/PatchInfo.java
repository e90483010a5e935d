/*
 * Order response extended with a patch-check flag and an integer status, both plain get/set fields
 * defaulting to false and 0.
 */
package com.gallelia.ddy.bean;

import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;

public class PatchInfo extends OrderInfoRespone {

    private boolean PatchCheck = false;
    private int Status = 0;

    public boolean isPatchCheck() {
        return PatchCheck;
    }

    public void setPatchCheck(boolean patchCheck) {
        PatchCheck = patchCheck;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
