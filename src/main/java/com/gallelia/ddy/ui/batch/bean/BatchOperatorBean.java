/*
 * Defines one entry of the batch operation menu. It holds a text resource, an operator code and an
 * image resource, all fixed after construction and read through getters, and the class constants
 * supply the operator codes.
 */
package com.gallelia.ddy.ui.batch.bean;

public class BatchOperatorBean {

    /**
     * Codes 1 to 10 name the device operations, and the key-press codes below start at 1000, so
     * the two groups can never collide.
     */
    public static final int BATCH_CODE_REBOOT = 1;
    public static final int BATCH_CODE_RESET = 2;
    public static final int BATCH_CODE_REFRESH = 3;
    public static final int BATCH_CODE_COPY_INFO = 4;
    public static final int BATCH_CODE_INSTALL = 5;
    public static final int BATCH_CODE_UNINSTALL = 6;
    public static final int BATCH_CODE_RUN_APP = 7;
    public static final int BATCH_CODE_STOP_APP = 8;
    public static final int BATCH_CODE_CLEAR_BACKGROUND = 9;
    public static final int BATCH_CODE_REFRESH_FREQUENCY = 10;

    public static final int BATCH_CODE_BACK = 1000;
    public static final int BATCH_CODE_BACK_HOME = 1001;
    public static final int BATCH_CODE_MENU = 1002;

    private int operatorTextRes;
    private int operatorCode;
    private int operatorImageRes;

    public BatchOperatorBean(int operatorTextRes, int operatorCode, int operatorImageRes) {

        this.operatorTextRes = operatorTextRes;
        this.operatorCode = operatorCode;
        this.operatorImageRes = operatorImageRes;
    }

    public int getOperatorTextRes() {
        return operatorTextRes;
    }

    public int getOperatorCode() {
        return operatorCode;
    }

    public int getOperatorImageRes() {
        return operatorImageRes;
    }
}
