/*
 * Offers new-user welfare as a tappable image that the caller sets with bindData. A logged-in,
 * online tap shows a small loading dialog and asks the presenter to claim the welfare; the result
 * goes to the caller's INewWelFareDialog callback. A logged-out tap opens login and closes this
 * dialog. One shared instance is kept per context.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.glide.GlideManager;
import com.gallelia.ddy.ui.dialog.contract.NewWelFareDialogContract;
import com.gallelia.ddy.ui.dialog.inf.INewWelFareDialog;
import com.gallelia.ddy.ui.dialog.presenter.NewWelFareDialogPresenter;
import com.gallelia.ddy.ui.dialog.utils.DialogLogicUtils;
import com.gallelia.ddy.ui.login.activity.LoginActivity;
import com.gallelia.ddy.ui.login.bean.respone.NewWelFare;
import com.gallelia.ddy.ui.login.manager.LoginManager;

/**
 * 新用户福利
 */
public class NewWelFareDialog extends CommonDialog implements NewWelFareDialogContract.IView {

    public static NewWelFareDialog sLongCardDialog;

    private ImageView mImgClose;
    private ImageView mImgAd;
    private Context mContext;

    /**
     * Data from the last bindData call; may be null.
     */
    private NewWelFare mNewWelFare;
    private NewWelFareDialogPresenter mPresenter;
    private INewWelFareDialog mCallBack;

    public static NewWelFareDialog showDialog(Context context, INewWelFareDialog INewWelFareDialog) {
        if (sLongCardDialog == null || sLongCardDialog.mContext != context) {
            sLongCardDialog = new NewWelFareDialog(context, INewWelFareDialog);
        }
        sLongCardDialog.show();
        // Sets the shared flag on every show; nothing in this class resets it.
        DialogLogicUtils.getInstance().bShow_IndexCenterAdDialog = true;
        return sLongCardDialog;
    }

    public NewWelFareDialog(Context context, INewWelFareDialog callBack) {
        super(context, R.style.NoTitleDialog);
        this.mContext = context;
        this.mCallBack = callBack;
        setCanceledOnTouchOutside(false);
        // The presenter is created at construction, so it exists before any click can reach it.
        mPresenter = new NewWelFareDialogPresenter(this);
    }

    /**
     * Needs initView to have run, since it loads into mImgAd; null data or an empty BigImg leaves
     * the current image unchanged.
     */
    public void bindData(NewWelFare newWelFare) {
        this.mNewWelFare = newWelFare;
        if (mNewWelFare == null || TextUtils.isEmpty(mNewWelFare.BigImg)) {
            return;
        }

        GlideManager.glide(mContext, mImgAd, mNewWelFare.BigImg, R.drawable.bg_message_default_img);
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_new_welfare);
        mImgClose = (ImageView) findViewById(R.id.dialog_new_welfare_img_close);
        mImgAd = (ImageView) findViewById(R.id.dialog_new_welfare_img);
    }

    @Override
    public void initData() {
    }

    @Override
    public void dismiss() {
        super.dismiss();
        sLongCardDialog = null;
    }

    public static void dissmissDialog() {
        if (sLongCardDialog != null) {
            sLongCardDialog.dismiss();
        }
    }

    @Override
    public void initListener() {
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmissDialog();
            }
        });
        mImgAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginManager.getInstance().isLogin()) {
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showLong(mContext.getString(R.string.no_net));
                        return;
                    }
                    // The loading dialog is opened here, but nothing in this class closes it.
                    CommSmallLoadingDialog.showDialog(mContext, mContext.getString(R.string.request_ing));
                    mPresenter.loadGetNewUserWelfare();
                } else {
                    // Logged-out users are sent to login, and this dialog closes; it reappears
                    // only through another showDialog.
                    LoginActivity.toLoginActivity(mContext);
                    dissmissDialog();
                }
            }
        });
    }

    @Override
    public void getWelfareSuccess() {
        // Only forwards the result; this dialog stays open on success and on failure.
        mCallBack.getWelfareSuccess();
    }

    @Override
    public void getWelfareFailed() {
        mCallBack.getWelfareFailed();
    }

    @Override
    public Context getMyContext() {
        return mContext;
    }
}
