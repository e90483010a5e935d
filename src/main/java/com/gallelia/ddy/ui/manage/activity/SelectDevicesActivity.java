/*
 * Lets the user pick devices, grouped, to receive a batch install of an uploaded APK. The APK info
 * arrives as a parcelable intent extra, and a presenter loads the device groups and hands them
 * back through setDevicesData, which fills the expandable list adapter and expands every group.
 * Tapping next reads the checked rows from the adapter and, if there are any, shows a loading
 * dialog and asks the presenter to commit the install. showError and installCommandSuccess close
 * that dialog, and success also posts an event before the screen finishes.
 */
package com.gallelia.ddy.ui.manage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.thirdlib.lib_hwobs.UploadApkInfo;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.manage.adapter.DevicesEListViewAdapter;
import com.gallelia.ddy.ui.manage.bean.response.OrderGroupResponeInfo;
import com.gallelia.ddy.ui.manage.contract.BatchInstallApkContract;
import com.gallelia.ddy.ui.manage.event.ManageEvent;
import com.gallelia.ddy.ui.manage.presenter.SelectDevicesPresenter;
import com.gallelia.ddy.ui.my.activity.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择设备
 */

public class SelectDevicesActivity extends BaseActivity implements BatchInstallApkContract.SelectDevices.IView, View.OnClickListener {
    /**
     * Key shared by the static launcher and initData, so both read and write the APK info under
     * the same name.
     */
    private static final String INTENT_EXTRA_APK_INFO = "apkinfo";

    private UploadApkInfo uploadApkInfo;

    private ImageView ivBack;
    private TextView tvNext;
    private ExpandableListView elvDevices;

    private DevicesEListViewAdapter eListViewAdpter;

    private BatchInstallApkContract.SelectDevices.IPresenter presenter;

    /**
     * Other screens launch this one through here, so the APK info travels under
     * INTENT_EXTRA_APK_INFO.
     */
    public static void toSelectDevicesActivity(Context context, UploadApkInfo uploadApkInfo) {
        Intent intent = new Intent(context, SelectDevicesActivity.class);
        intent.putExtra(INTENT_EXTRA_APK_INFO, uploadApkInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up its views by ID in
        // this layout.
        setContentView(R.layout.activity_install_select_devices);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.activity_select_devices_back);
        tvNext = findViewById(R.id.activity_select_devices_next);
        elvDevices = findViewById(R.id.activity_select_devices_expand);

        eListViewAdpter = new DevicesEListViewAdapter(this);
        // onClick and setDevicesData reach the adapter through this field, so initView has to run
        // before either of them.
        elvDevices.setAdapter(eListViewAdpter);
        // 去掉默认带的箭头
        elvDevices.setGroupIndicator(null);
    }

    @Override
    public void initData() {
        // Reads back the parcelable put by toSelectDevicesActivity. It stays null if the screen is
        // started without it, and it is passed unchanged to the presenter on commit.
        uploadApkInfo = getIntent().getParcelableExtra(INTENT_EXTRA_APK_INFO);

        presenter = new SelectDevicesPresenter(this);
        presenter.getAllDevices();
    }

    @Override
    public void initListener() {
        // ivBack and tvNext are assigned in initView, so initView must run first or these calls
        // throw NullPointerException.
        ivBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ivBack.getId()) {
            finish();
        } else if (v.getId() == tvNext.getId()) {
            // A new list of every checked row across all groups; it is empty when nothing is
            // checked, which the check below relies on.
            ArrayList<OrderInfoRespone> selectDeviceOrderInfos = eListViewAdpter.getChooseDevices();
            if (selectDeviceOrderInfos.isEmpty()) {
                ToastUtils.showLong(getString(R.string.error_no_select_devices));
            } else {
                // The dialog stays up until showError or installCommandSuccess dismisses it.
                CommSmallLoadingDialog.showDialog(this, getString(R.string.request_ing));
                presenter.commitBatchInstall(selectDeviceOrderInfos, uploadApkInfo);
            }
        }
    }

    /**
     * 显示错误
     *
     * @param stringID
     * @param bFinished
     */
    @Override
    public void showError(final int stringID, final boolean bFinished) {
        // Posted to the UI thread so the presenter may report from a background thread. When
        // bFinished is true, the screen closes after the toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommSmallLoadingDialog.dismissDialog();
                ToastUtils.showLong(getString(stringID));
                if (bFinished) {
                    finish();
                }
            }
        });
    }

    /**
     * 已经获取了所有设备信息
     *
     * @param orderGroupInfos
     */
    @Override
    public void setDevicesData(List<OrderGroupResponeInfo> orderGroupInfos) {
        // This method updates views with no thread switch, so it must be called on the UI thread.
        eListViewAdpter.setNewData(orderGroupInfos);
        if (null != orderGroupInfos) {
            // Expands each group by index so every device shows at once. A null list leaves the
            // adapter empty, and this loop is skipped.
            for (int i = 0; i < orderGroupInfos.size(); ++i) {
                elvDevices.expandGroup(i);
            }
        }
    }

    /**
     * 安装命令提交成功
     */
    @Override
    public void installCommandSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommSmallLoadingDialog.dismissDialog();
                ToastUtils.showLong(getString(R.string.success_batch_install));
                // Subscribers on the default EventBus hear that the commit succeeded before this
                // screen finishes.
                EventBus.getDefault().post(new ManageEvent.BatchInstallCommitSuccess());
                finish();
            }
        });

    }
}
