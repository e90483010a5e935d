/*
 * Binds each system-permission row: it shows the permission's name and purpose, works out whether
 * it is granted now, and shows either the granted marker or the go-to-settings control. The state
 * is read on every bind, so a refresh after returning from settings picks up changes. Both
 * controls are child click targets, and the host's child-click listener handles the taps.
 */
package com.gallelia.ddy.ui.my.adapter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.ddy.base.util.Utils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.my.bean.AuthorityInfo;

/**
 * desc   : 系统授权页面适配器
 */
public class AuthorityAdapter extends BaseQuickAdapter<AuthorityInfo, BaseViewHolder> {

    public AuthorityAdapter() {
        super(R.layout.item_authority);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AuthorityInfo authorityInfo) {
        baseViewHolder.setText(R.id.app_system_privilege_allow, authorityInfo.authorityName);
        baseViewHolder.setText(R.id.app_system_privilege_use, authorityInfo.authorityUse);
        boolean isAllow;
        // From Android O the install-unknown-apps grant is per app and is read with
        // canRequestPackageInstalls. Every other permission, and this one on older versions, goes
        // through checkSelfPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && TextUtils.equals(authorityInfo.authorityPermission, Manifest.permission.REQUEST_INSTALL_PACKAGES)) {
            //O版本后 需要使用新的方法判断安装权限
            isAllow = Utils.getApp().getPackageManager().canRequestPackageInstalls();
        } else if (ActivityCompat.checkSelfPermission(Utils.getApp(), authorityInfo.authorityPermission) == PackageManager.PERMISSION_GRANTED) {
            isAllow = true;
        } else {
            isAllow = false;
        }
        // Exactly one of the two controls is visible for each row.
        baseViewHolder.setVisible(R.id.app_system_privilege_set, isAllow);
        baseViewHolder.setVisible(R.id.app_system_privilege_go_set, !isAllow);
        baseViewHolder.addOnClickListener(R.id.app_system_privilege_set);
        baseViewHolder.addOnClickListener(R.id.app_system_privilege_go_set);
    }
}
