/*
 * Sends two order device-lock requests to the server, one asking whether the lock is enabled for
 * an order and one setting it on or off, and reports each answer to a caller-supplied
 * IDeviceLockEnableLockLoad. Each request method stores its callback in a field, lazily builds its
 * own ActivityHttpHelper and attaches a fixed listener. When the response arrives, that listener
 * reads the stored field, so it reports to whichever callback was passed most recently to that
 * method. A response counts as success only when the wrapper is non-null and its code is 1.
 */
package com.gallelia.ddy.manager;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.my.bean.request.DeviceLockerEnableRequestInfo;
import com.gallelia.ddy.ui.my.bean.request.UpdateLockerRequest;
import com.gallelia.ddy.ui.my.bean.response.DeviceLockerEnableResponeInfo;
import com.gallelia.ddy.ui.my.inf.IDeviceLockEnableLockLoad;

public class DeviceLockManager {
    public static DeviceLockManager sDeviceLockManager;

    /**
     * Lazily creates one shared instance; the context passed on the first call is the one kept,
     * and contexts passed on later calls are ignored.
     */
    public static DeviceLockManager getInstance(Context context) {
        if (sDeviceLockManager == null) {
            sDeviceLockManager = new DeviceLockManager(context);
        }
        return sDeviceLockManager;
    }

    private Context mContext;

    public DeviceLockManager(Context context) {
        mContext = context;
    }

    /**
     * Each request kind has its own helper and listener, so a lock query and a lock update report
     * to separate callbacks even when both are in flight.
     */
    private ActivityHttpHelper<BaseResultWrapper<DeviceLockerEnableResponeInfo>> mIsLockHttpHelper;
    private ActivityHttpHelper<BaseResultWrapper<DeviceLockerEnableResponeInfo>> mUpdateLockHttpHelper;
    private IDeviceLockEnableLockLoad mIDeviceLockEnableLockLoad;
    private IDeviceLockEnableLockLoad mIDeviceUpdateOrderLock;

    /**
     * Handles the lock query response: dismisses the small loading dialog on every outcome, then
     * either passes the returned IsLock flag to success, or shows the server message as a toast
     * when it is non-empty and calls failed.
     */
    private IUIDataListener iuiDataListener_DeviceLock_on_off = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object response) {
            CommSmallLoadingDialog.dismissDialog();
            BaseResultWrapper<DeviceLockerEnableResponeInfo> info = (BaseResultWrapper<DeviceLockerEnableResponeInfo>) response;
            // For example, a wrapper with code 0 and a msg set takes the else branch, which toasts
            // the msg before calling failed.
            if (info != null && info.code == 1) {
                CLog.d(DeviceLockManager.class.getSimpleName(), "是否开启设备锁请求成功！");
                mIDeviceLockEnableLockLoad.success(info.data.IsLock);
            } else {
                CLog.d(DeviceLockManager.class.getSimpleName(), "是否开启设备锁请求失败！");
                if (info != null && !TextUtils.isEmpty(info.msg)) {
                    ToastUtils.showLong(info.msg);
                }
                mIDeviceLockEnableLockLoad.failed();
            }
        }

        // Network or parsing errors show no toast; they only dismiss the dialog and report failed.
        @Override
        public void uiDataError(Exception e) {
            CLog.d(DeviceLockManager.class.getSimpleName(), "是否开启设备锁请求异常！");
            CommSmallLoadingDialog.dismissDialog();
            mIDeviceLockEnableLockLoad.failed();
        }
    };
    /**
     * Same flow as the query listener, but it reports to the update callback, so query and update
     * results never cross.
     */
    private IUIDataListener iuiDataListener_UpdateLock = new IUIDataListener() {

        @Override
        public void uiDataSuccess(Object response) {
            CommSmallLoadingDialog.dismissDialog();
            BaseResultWrapper<DeviceLockerEnableResponeInfo> info = (BaseResultWrapper<DeviceLockerEnableResponeInfo>) response;
            if (info != null && info.code == 1) {
                CLog.d(DeviceLockManager.class.getSimpleName(), "更新订单设备锁请求成功！");
                mIDeviceUpdateOrderLock.success(info.data.IsLock);
            } else {
                CLog.d(DeviceLockManager.class.getSimpleName(), "更新订单设备锁请求失败！");
                if (info != null && !TextUtils.isEmpty(info.msg)) {
                    ToastUtils.showLong(info.msg);
                }
                mIDeviceUpdateOrderLock.failed();
            }
        }

        @Override
        public void uiDataError(Exception e) {
            CLog.d(DeviceLockManager.class.getSimpleName(), "更新订单设备锁请求异常！");
            CommSmallLoadingDialog.dismissDialog();
            mIDeviceUpdateOrderLock.failed();
        }
    };

    public void deviceLockEnableLockLoad(IDeviceLockEnableLockLoad iDeviceLockEnableLockLoad, long orderId) {
        try {
            // Stored before sending because the listener reads this field when the response
            // arrives; calling again before then sends the earlier response to the newer callback.
            mIDeviceLockEnableLockLoad = iDeviceLockEnableLockLoad;
            // The helper and its TypeToken are built once and reused; the token carries the
            // generic response type used to parse the body.
            if (mIsLockHttpHelper == null) {
                TypeToken<BaseResultWrapper<DeviceLockerEnableResponeInfo>> typeToken = new TypeToken<BaseResultWrapper<DeviceLockerEnableResponeInfo>>() {
                };
                mIsLockHttpHelper = new ActivityHttpHelper<BaseResultWrapper<DeviceLockerEnableResponeInfo>>(typeToken);
            }
            // Re-attached on every call; it is the same listener instance each time.
            mIsLockHttpHelper.UpdateUIDataListener(iuiDataListener_DeviceLock_on_off);
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            DeviceLockerEnableRequestInfo deviceLockerEnableRequestInfo = new DeviceLockerEnableRequestInfo();
            deviceLockerEnableRequestInfo.OrderID = orderId;
            // The body is the order id converted to a parameter map by BaseHttpRequest, posted
            // with the shared post timeout.
            mIsLockHttpHelper.sendPostRequest(new HttpConstants().DEVICE_LOCKER_ENABLE, baseHttpRequest.toMapPrames
                    (deviceLockerEnableRequestInfo), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            // Any exception while building or sending is only printed, and the callback is not
            // invoked in that case.
            e.printStackTrace();
        }
    }

    public void updateOrderLock(IDeviceLockEnableLockLoad iDeviceLockEnableLockLoad, long orderId, boolean isEnable) {
        try {
            // As in the query, the callback is kept in a field for the listener to read when the
            // response comes back.
            mIDeviceUpdateOrderLock = iDeviceLockEnableLockLoad;
            if (mUpdateLockHttpHelper == null) {
                TypeToken<BaseResultWrapper<DeviceLockerEnableResponeInfo>> typeToken = new TypeToken<BaseResultWrapper<DeviceLockerEnableResponeInfo>>() {
                };
                mUpdateLockHttpHelper = new ActivityHttpHelper<BaseResultWrapper<DeviceLockerEnableResponeInfo>>(typeToken);
            }
            mUpdateLockHttpHelper.UpdateUIDataListener(iuiDataListener_UpdateLock);
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            UpdateLockerRequest updateLockerRequest = new UpdateLockerRequest();
            updateLockerRequest.OrderID = orderId;
            // isEnable is the requested lock state; success later receives the IsLock value the
            // server returns.
            updateLockerRequest.IsEnable = isEnable;
            mUpdateLockHttpHelper.sendPostRequest(new HttpConstants().DEVICE_UPDATE_ORDER_LOCKER, baseHttpRequest.toMapPrames
                    (updateLockerRequest), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
