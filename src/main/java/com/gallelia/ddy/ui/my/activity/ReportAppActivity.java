/*
 * Collects an app name, a reason and an optional demo link, checks them on the device, and sends
 * them through ReportAppModel. A loading dialog stays up until the answer arrives. The model is
 * made in onCreate and released in onDestroy, and the dialog is dismissed there as well so it
 * cannot outlive the screen. Only a result code of 1 closes the screen; any other answer leaves
 * the form filled so the user can try again.
 */
package com.gallelia.ddy.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.base.activity.LocalActivity;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.my.model.ReportAppModel;

/**
 * 举报应用：应用名、举报原因、演示链接（可选）
 */
public class ReportAppActivity extends LocalActivity {
    private EditText mEdtAppName;
    private EditText mEdtReason;
    private EditText mEdtDemoUrl;
    /**
     * submit relies on this being set in onCreate, and onDestroy calls destory on it.
     */
    private ReportAppModel mModel;

    public static void toReportAppActivity(Context context) {
        context.startActivity(new Intent(context, ReportAppActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_app);
        mModel = new ReportAppModel();
        mEdtAppName = (EditText) findViewById(R.id.activity_report_app_edt_name);
        mEdtReason = (EditText) findViewById(R.id.activity_report_app_edt_reason);
        mEdtDemoUrl = (EditText) findViewById(R.id.activity_report_app_edt_url);
        findViewById(R.id.activity_report_app_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.activity_report_app_txt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Empty fields are checked first, then the network. The dialog is shown only after both checks
     * pass, so neither early return leaves a dialog open. Trimming makes an input of only spaces
     * count as empty.
     */
    private void submit() {
        String appName = mEdtAppName.getText().toString().trim();
        String reason = mEdtReason.getText().toString().trim();
        if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(reason)) {
            ToastUtils.showLong(R.string.report_app_empty);
            return;
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong(R.string.no_net);
            return;
        }
        CommSmallLoadingDialog.showDialog(this, getString(R.string.request_ing));
        // The demo link is trimmed but never validated, so an empty string is sent when the field
        // is left blank.
        mModel.submitReport(appName, reason, mEdtDemoUrl.getText().toString().trim(), new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                CommSmallLoadingDialog.dismissDialog();
                BaseResultWrapper wrapper = (BaseResultWrapper) object;
                // The server message is shown whatever the code is. For example, code 0 with a
                // message shows the message and keeps the screen open.
                if (wrapper != null && !TextUtils.isEmpty(wrapper.msg)) {
                    ToastUtils.showLong(wrapper.msg);
                }
                if (wrapper != null && wrapper.code == 1) {
                    finish();
                }
            }

            @Override
            public void uiDataError(Exception exception) {
                CommSmallLoadingDialog.dismissDialog();
                ToastUtils.showLong(R.string.report_app_failed);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here covers a screen that closes while a request is still pending.
        CommSmallLoadingDialog.dismissDialog();
        mModel.destory();
    }
}
