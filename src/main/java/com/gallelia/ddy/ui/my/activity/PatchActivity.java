/*
 * Checks patch codes typed one per line and, once they pass, opens PatchDeviceActivity with the
 * text. Two SPUtils keys shape the path: "patch_code" holds the last text that passed, and
 * "patch_order" holds comma-separated order ids. A repeat of the stored code skips the server.
 * Stored order ids are checked first through patchOrder and setOrder. Only when no order is still
 * running does check() send the lines to patchCode, whose reply setPatch colours or accepts.
 */
package com.gallelia.ddy.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.SPUtils;
import com.zalrezo.ddy.base.util.StringUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.inf.ICommonTipCallBack;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.dialog.view.CommonTipDialog;
import com.gallelia.ddy.ui.my.bean.response.PatchResponse;
import com.gallelia.ddy.ui.my.contract.PatchContract;
import com.gallelia.ddy.ui.my.presenter.PatchPresenter;
import com.gallelia.ddy.ui.update.model.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 补丁文件校验
 */
public class PatchActivity extends BaseActivity implements View.OnClickListener, PatchContract.IView {

    private ImageView mBackBtn;
    private TextView mBtn;
    private EditText mEditText;
    /**
     * Holds the lines sent for checking; check() clears it and fills it again each time.
     */
    private List<String> mList = new ArrayList<>();

    private PatchPresenter iPresenter;

    /**
     * 验证补丁文件
     *
     * @param context
     */
    public static void toPatchActivity(Context context) {
        Intent intent = new Intent(context, PatchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patch);
    }

    @Override
    public void initView() {
        mBackBtn = (ImageView) findViewById(R.id.patch_back_iv);
        mBtn = (TextView) findViewById(R.id.patch_bt);
        mEditText = (EditText) findViewById(R.id.patch_et);

    }

    @Override
    public void initData() {
        iPresenter=new PatchPresenter(this);
    }

    @Override
    public void initListener() {
        mBackBtn.setOnClickListener(this);
        mBtn.setOnClickListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The submit button is enabled only while the field has text.
                mBtn.setEnabled(!StringUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.patch_back_iv:
                this.finish();
                break;
            case R.id.patch_bt:
                String code = mEditText.getText().toString();
                if (!StringUtils.isEmpty(code)) {
                    // The text matches the last code that passed, so the device screen opens
                    // without asking the server again.
                    if (SPUtils.getInstance().getString("patch_code").equals(code)) {
                        PatchDeviceActivity.toPatchDeviceActivity(this, code);
                    } else {
                        String orderId = SPUtils.getInstance().getString("patch_order");
                        if (!StringUtils.isEmpty(orderId)) {
                            ArrayList<Long> list = new ArrayList<>();
                            // For example, "12,34" becomes [12, 34]. Each part must parse as a
                            // long.
                            String[] s = orderId.split(",");
                            if (s.length > 0) {
                                for (int i = 0; i < s.length; i++) {
                                    list.add(Long.parseLong(s[i]));
                                }
                                CommSmallLoadingDialog.showDialog(this, getString(R.string.request_ing));
                                iPresenter.patchOrder(list);
                            }
                        } else {
                            // With no stored orders, the codes are checked at once.
                            check();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void check() {
        mList.clear();
        // One entry per line, so "a\nb" gives [a, b]. Java's split drops trailing empty strings
        // but keeps blank lines in the middle.
        String[] patchArr = mEditText.getText().toString().split("\n");
        for (int i = 0; i < patchArr.length; i++) {
            mList.add(patchArr[i]);
        }
        CommSmallLoadingDialog.showDialog(this, getString(R.string.request_ing));
        iPresenter.patchCode(mList);
    }


    @Override
    public void setPatch(List<PatchResponse> list) {
        CommSmallLoadingDialog.dismissDialog();
        String code = mEditText.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(code);
        boolean isError = false;
        // Start offset of the current code in the text. This assumes the reply lists the codes in
        // the same order as the lines.
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            //0 表示校验失败 1表示校验成功
            if (list.get(i).getStatus() == 0) {
                isError = true;
                ForegroundColorSpan red = new ForegroundColorSpan(Color.RED);
                // EXCLUSIVE_INCLUSIVE means text typed right after a failed code also turns red.
                builder.setSpan(red, index, index + list.get(i).getPatchCode().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // Adds one for the newline between lines. For "ab\ncde", the first code covers 0 to 2,
            // index becomes 3, and the second covers 3 to 6.
            index += list.get(i).getPatchCode().length() + 1;
        }

        if (isError){
            mEditText.setText(builder);
            ToastUtil.showToast(this,getString(R.string.patch_error_code));
        }else {
            // Saving the text lets an identical entry skip the check next time.
            SPUtils.getInstance().put("patch_code",code);
            PatchDeviceActivity.toPatchDeviceActivity(this,code);
        }

    }

    @Override
    public void setOrder(List<PatchResponse> list) {
        CommSmallLoadingDialog.dismissDialog();
        // Any single order with status 1 blocks a new check.
        boolean isOk = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getStatus() == 1) {//正在执行补丁
                isOk = true;
            }
        }

        if (isOk) {
            CommonTipDialog dialog = new CommonTipDialog(this);
            dialog.setTipText(SPUtils.getInstance().getString("patch_code") +
                    "\n" + "补丁文件正在执行中，请稍候");
            dialog.setConfirmCallback(new ICommonTipCallBack() {
                @Override
                public void onOK() {
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            // Clearing the stored orders makes the next submit go straight to check().
            SPUtils.getInstance().put("patch_order","");
            check();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the presenter after the base class cleanup.
        iPresenter.destory();
    }
}
