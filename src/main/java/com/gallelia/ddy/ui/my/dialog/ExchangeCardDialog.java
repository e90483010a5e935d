/*
 * Dialog that redeems an exchange code: once the field is non-empty and the network is up, it
 * locks both buttons, shows a loading image and passes the raw text to
 * ExchangeCardDialogPresenter. The presenter replies through success or failed; both unlock the
 * buttons, and only success closes the dialog. A single instance is kept in sRedeemCodeDialog,
 * created by showDialog and cleared by dismiss.
 */
package com.gallelia.ddy.ui.my.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.view.CommonDialog;
import com.gallelia.ddy.ui.my.contract.ExchangeCardDialogContract;
import com.gallelia.ddy.ui.my.presenter.ExchangeCardDialogPresenter;
import com.gallelia.ddy.ui.widget.AppLoadingImageView;

/**
 * 功能：兑换码dialog
 */

public class ExchangeCardDialog extends CommonDialog implements ExchangeCardDialogContract.IView {
    //私有变量
    private Context mContext;
    private ExchangeCardDialogContract.IPresenter mPresenter;
    /**
     * Non-null from showDialog until dismiss; later showDialog calls in that span reuse it and
     * ignore their context argument.
     */
    public static ExchangeCardDialog sRedeemCodeDialog;
    //view
    private EditText mEdtRedeemCode;
    private TextView mTxtCancle;
    private TextView mTxtSure;
    private AppLoadingImageView mImgLoading;

    /**
     * 显示dialog
     *
     * @param context 上下文
     * @return dialog实例
     */
    public static ExchangeCardDialog showDialog(final Context context) {
        if (sRedeemCodeDialog == null) {
            sRedeemCodeDialog = new ExchangeCardDialog(context);
        }
        sRedeemCodeDialog.show();
        return sRedeemCodeDialog;
    }


    public ExchangeCardDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        mContext = context;
        setCanceledOnTouchOutside(false);
        // The presenter holds this dialog as its IView and reports back through success, failed
        // and getMyContext.
        mPresenter = new ExchangeCardDialogPresenter(this);
    }


    @Override
    public void initView() {
        setContentView(R.layout.dialog_exchange_code);
        mEdtRedeemCode = (EditText) findViewById(R.id.dialog_exchange_code_edt_redeem_code);
        mTxtCancle = (TextView) findViewById(R.id.dialog_exchange_code_txt_cancle);
        mTxtSure = (TextView) findViewById(R.id.dialog_exchange_code_txt_sure);
        mImgLoading = (AppLoadingImageView) findViewById(R.id.dialog_exchange_code_LImg_loading);
        mImgLoading.setVisibility(View.GONE);
    }

    @Override
    public void initData() {

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Releases the presenter and empties the static slot, so the next showDialog builds a
        // fresh dialog.
        mPresenter.destory();
        sRedeemCodeDialog = null;

    }

    public static void dissmissDialog() {
        if (sRedeemCodeDialog != null) {
            sRedeemCodeDialog.dismiss();
        }
    }

    @Override
    public void initListener() {
        mTxtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mEdtRedeemCode.getText().toString())) {
                    ToastUtils.showLong("兑换码不能为空!");
                    return;
                }
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showLong(mContext.getString(R.string.no_net));
                    return;
                }
                mImgLoading.setVisibility(View.VISIBLE);
                // Both buttons stay disabled until success or failed runs, blocking repeat submits
                // and cancel during the request.
                mTxtSure.setEnabled(false);
                mTxtCancle.setEnabled(false);
                // Unlike the nickname dialog, the code is sent as typed, with no URL encoding.
                mPresenter.load(mEdtRedeemCode.getText().toString());
            }
        });

        mTxtCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImgLoading.setVisibility(View.GONE);
                dissmissDialog();
            }
        });
    }

    @Override
    public void success(String msg) {

        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showLong(msg);
        }

        mTxtSure.setEnabled(true);
        mTxtCancle.setEnabled(true);
        mImgLoading.setVisibility(View.GONE);
        // Goes through the static helper, whose dismiss also destroys the presenter.
        dissmissDialog();
    }

    @Override
    public void failed(String failedMsg) {
        if (!TextUtils.isEmpty(failedMsg)) {
            ToastUtils.showLong(failedMsg);
        }
        mTxtSure.setEnabled(true);
        mTxtCancle.setEnabled(true);
        // Failure leaves the dialog open with the entered code so the user can correct it and
        // retry.
        mImgLoading.setVisibility(View.GONE);
    }

    @Override
    public Context getMyContext() {
        // Returns the context passed to the constructor, which the presenter can reach through the
        // IView contract.
        return mContext;
    }
}
