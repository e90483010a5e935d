/*
 * Requests one runtime permission at a time through PermissionsUtil, each with a remark string
 * explaining why it is needed, and routes the outcome. On success the caller's onOk runs. A plain
 * denial shows a toast for the storage request and only logs for the phone-state request. A denial
 * marked as not to be asked again shows PermissionDialog. The caller is never told about a denial,
 * since PermissionResult has only a success callback.
 */
package com.gallelia.ddy.tools.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.view.PermissionDialog;
import com.root.permission.PermissionCallback;
import com.root.permission.PermissionsUtil;
import com.root.permission.bean.PermissionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：权限工具类
 */
public class PermissionTool
{
    /**
     * 申请SD卡读写权限
     */
    public static void requestSDWritePermission(final Context context, final PermissionResult result)
    {
        //所需权限
        List<PermissionBean> permissionBeans = new ArrayList<>();
        // Exactly one permission bean is built and added, so the list sent to PermissionsUtil has
        // one entry.
        PermissionBean permissionBean = null;
        permissionBean = new PermissionBean();
        {
            permissionBean.PermissionName = "android.permission.WRITE_EXTERNAL_STORAGE";
            permissionBean.Remarks = context.getString(R.string.authority_use_external_storage_dialog);
            permissionBeans.add(permissionBean);
        }
        PermissionsUtil.requestPermissions(context, new PermissionCallback()
        {
            @Override
            public void requestPermissionsSuccess()
            {
                CLog.i("LBSSSS", "权限成功");
                // result may be null, in which case success is only logged.
                if (result != null)
                    result.onOk();
            }

            @Override
            public void denyPermission(@NonNull String[] permissions)
            {
                CLog.i("LBSSSS", "权限失败");
                // Here the user gets an error toast, while the phone-state request below only logs
                // on the same kind of denial.
                ToastUtils.showLong(R.string.error_permission);
            }

            @Override
            public void denyNotRemindPermission(@NonNull String[] permissions)
            {
                CLog.i("LBSSSS", "权限失败");
                // PermissionDialog is given null as its second argument.
                PermissionDialog.showDialog(context, null);
            }
        }, permissionBeans);
    }

    /**
     * 申请读取手机状态
     */
    public static void requestPhonePermission(final Context context, final PermissionResult result)
    {
        //所需权限
        List<PermissionBean> permissionBeans = new ArrayList<>();
        PermissionBean permissionBean = null;
        permissionBean = new PermissionBean();
        {
            permissionBean.PermissionName = "android.permission.READ_PHONE_STATE";
            // The remark text comes from resources, so context must be able to resolve app
            // strings.
            permissionBean.Remarks = context.getString(R.string.authority_use_phone_state_dialog);
            permissionBeans.add(permissionBean);
        }
        PermissionsUtil.requestPermissions(context, new PermissionCallback()
        {
            @Override
            public void requestPermissionsSuccess()
            {
                CLog.i("LBSSSS", "权限成功");
                if (result != null)
                    result.onOk();
            }

            @Override
            public void denyPermission(@NonNull String[] permissions)
            {
                // No toast or dialog on this denial, so the user sees nothing and the caller's
                // onOk is never called.
                CLog.i("LBSSSS", "权限失败");
            }

            @Override
            public void denyNotRemindPermission(@NonNull String[] permissions)
            {
                CLog.i("LBSSSS", "权限失败");
                PermissionDialog.showDialog(context, null);
            }
        }, permissionBeans);
    }


    /**
     * Only success is reported, so callers cannot react to a refusal.
     */
    public interface PermissionResult
    {
        void onOk();
    }
}
