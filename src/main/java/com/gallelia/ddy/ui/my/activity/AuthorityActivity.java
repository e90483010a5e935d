/*
 * Screen listing six permissions the app uses, each with a name and a description of its use, plus
 * a way into the system settings for them. initView creates the RecyclerView's adapter, and both
 * initData and initListener use it, so they depend on initView having run first. Tapping an item's
 * setting control opens the unknown-sources page for the install-packages permission on Android 8
 * and later, and the app's settings page otherwise. The list is redrawn on resume and on a
 * successful return from that page, so it can reflect changes made there.
 */
package com.gallelia.ddy.ui.my.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrezo.ddy.base.utils.Utils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.my.adapter.AuthorityAdapter;
import com.gallelia.ddy.ui.my.bean.AuthorityInfo;

import java.util.ArrayList;

/**
 * @描述 权限列表界面
 */
public class AuthorityActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private ImageView ivBack;
    private RecyclerView recyclerAuthority;
    private AuthorityAdapter authorityAdapter;
    /**
     * Holds the permission notice text, which is passed to Utils.replaceAppName after lookup.
     */
    private TextView tvPri;   //权限说明

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authority);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on every return to the screen, since the user may have changed permissions in
        // system settings. The null check covers a resume before initView has created the adapter.
        if (authorityAdapter != null) {
            authorityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 跳入权限列表Activity
     *
     * @param context 上下文
     */
    public static void toAuthorityActivity(Context context) {
        Intent intent = new Intent(context, AuthorityActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.backBtn);
        recyclerAuthority = (RecyclerView) findViewById(R.id.recycler_authority);
        recyclerAuthority.setLayoutManager(new LinearLayoutManager(this));

        authorityAdapter = new AuthorityAdapter();
        recyclerAuthority.setAdapter(authorityAdapter);

        tvPri = findViewById(R.id.app_privilege_notice);
        Utils.replaceAppName(tvPri);
    }

    @Override
    public void initData() {
        // The list order is the display order. Each entry pairs a permission string with its name
        // and usage text from resources.
        ArrayList<AuthorityInfo> authorityInfos = new ArrayList<>();
        AuthorityInfo extraStorage = new AuthorityInfo(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.authority_name_external_storage),
                getString(R.string.authority_use_external_storage));
        authorityInfos.add(extraStorage);

        AuthorityInfo deviceState = new AuthorityInfo(
                Manifest.permission.READ_PHONE_STATE, getString(R.string.authority_name_phone_state),
                getString(R.string.authority_use_phone_state));
        authorityInfos.add(deviceState);

        AuthorityInfo camera = new AuthorityInfo(
                Manifest.permission.CAMERA, getString(R.string.authority_name_camera),
                getString(R.string.authority_use_camera));
        authorityInfos.add(camera);

        AuthorityInfo recorder = new AuthorityInfo(
                Manifest.permission.RECORD_AUDIO, getString(R.string.authority_name_record_audio),
                getString(R.string.authority_use_record_audio));
        authorityInfos.add(recorder);

        // Install-packages is a special permission that the normal settings page does not grant,
        // so onItemChildClick handles it separately.
        AuthorityInfo installPackage = new AuthorityInfo(
                Manifest.permission.REQUEST_INSTALL_PACKAGES, getString(R.string.authority_name_install_packages),
                getString(R.string.authority_use_install_packages));
        authorityInfos.add(installPackage);

        // Given as a literal string because android.Manifest.permission has no constant for the
        // launcher shortcut permission.
        AuthorityInfo installShortCut = new AuthorityInfo(
                "com.android.launcher.permission.INSTALL_SHORTCUT", getString(R.string.authority_name_install_shortcut),
                getString(R.string.authority_use_install_shortcut));
        authorityInfos.add(installShortCut);
        // setNewData replaces the adapter's data with the six entries.
        authorityAdapter.setNewData(authorityInfos);
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
        authorityAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ivBack.getId()) {
            finish();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Both child views, the "go set" control and the "set" control, trigger the same action.
        if (view.getId() == R.id.app_system_privilege_go_set || view.getId() == R.id.app_system_privilege_set) {
            AuthorityInfo authorityInfo = (AuthorityInfo) baseQuickAdapter.getItem(i);
            // ACTION_MANAGE_UNKNOWN_APP_SOURCES exists only from API 26, hence the version check.
            // Older devices and all other permissions fall through to the generic app settings
            // page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && authorityInfo != null
                    && TextUtils.equals(authorityInfo.authorityPermission, Manifest.permission.REQUEST_INSTALL_PACKAGES)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + getPackageName()));
                // 101 is the request code that onActivityResult matches to refresh the list.
                startActivityForResult(intent, 101);
            } else {
                Utils.goSettiong(AuthorityActivity.this, getPackageName());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the unknown-sources page triggers an extra redraw. Other
        // returns rely on onResume, which redraws anyway.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            if (authorityAdapter != null) {
                authorityAdapter.notifyDataSetChanged();
            }
        }
        // Called after the local handling so the superclass still sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
