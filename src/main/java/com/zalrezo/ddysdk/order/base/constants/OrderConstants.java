/*
 * Builds server endpoint URLs for order actions and SDK login by appending fixed paths to
 * DomainUtils.getApiBaseHttpUrl(). Most are instance fields, computed each time an OrderConstants
 * object is created; the static one is computed once at class initialization.
 */
package com.zalrezo.ddysdk.order.base.constants;

import com.zalrezo.ddy.net.utils.DomainUtils;

public class OrderConstants {
    /**
     * Read through an instance; holds the base URL as it was when that object was constructed.
     */
    public final String App_LOG_RECORD =
            DomainUtils.getApiBaseHttpUrl() + "HWYOrder/OrderLogRecord";

    public final String APP_DETAIL_ORDER =
            DomainUtils.getApiBaseHttpUrl() + "HWYOrder/OrderDetail";

    public final String APP_RESTART_ORDER =
            DomainUtils.getApiBaseHttpUrl() + "HWYOrder/Reboot";

    public final String APP_RESET_ORDER =
            DomainUtils.getApiBaseHttpUrl() + "HWYOrder/Reset";

    /**
     * 5 * 6000 evaluates to 30000.
     */
    public static final int TIME_OUT4 = 5 * 6000;

    public final String app_start_order = DomainUtils.getApiBaseHttpUrl() + "HWYOrder/Start";

    public final String app_replace_order = DomainUtils.getApiBaseHttpUrl() + "HWYOrder/ChangeDevice";

    public final String app_manual_change_device = DomainUtils.getApiBaseHttpUrl() + "HWYOrder/ManualChangeDevice";

    public final String app_retry_data_recovery = DomainUtils.getApiBaseHttpUrl() + "HWYOrder/RetryDataRecovery";

    public final String app_attempt_repair = DomainUtils.getApiBaseHttpUrl() + "HWYOrder/AttemptRepair";

    public final String common_sdk_login = DomainUtils.getApiBaseHttpUrl() + "CommonSDK/CommonSDKLogin";

    public final String app_order_list = DomainUtils.getApiBaseHttpUrl() + "HWYOrder/OrderList";

    /**
     * Static, so later changes to the base URL are not reflected here.
     */
    public static final String APP_PRESET_APP = DomainUtils.getApiBaseHttpUrl() + "CommonSDK/CommonSDKPresetApp";
}
