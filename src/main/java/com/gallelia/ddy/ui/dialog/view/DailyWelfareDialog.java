/*
 * Daily welfare popup that acts as the view for DailyWelFareDialogPresenter. On creation it asks
 * the presenter for today's state, and the presenter answers through the show* callbacks, which
 * set the status text. A tap on the image claims the reward only after showAdView has set mCanGet.
 * A successful claim reloads the group order list through OrderManager. showDialog keeps one live
 * instance in a static field, which dismiss clears.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.tools.glide.GlideManager;
import com.gallelia.ddy.ui.dialog.contract.DailyWelFareDialogContract;
import com.gallelia.ddy.ui.dialog.presenter.DailyWelFareDialogPresenter;
import com.gallelia.ddy.ui.login.activity.LoginActivity;
import com.gallelia.ddy.ui.login.manager.LoginManager;

/**
 * 每日福利：打开时查询今天是否已领，点图片领取
 */
public class DailyWelfareDialog extends CommonDialog implements DailyWelFareDialogContract.IView, View.OnClickListener {
    /**
     * While the dialog is open, showDialog returns this instance. It is nulled in dismiss, so the
     * next showDialog builds a new dialog and presenter.
     */
    private static DailyWelfareDialog sDialog;
    private ImageView mImgClose;
    private ImageView mImgAd;
    private TextView mTxtState;
    private ProgressBar mProgress;
    private DailyWelFareDialogPresenter mPresenter;
    /**
     * Set only by showAdView and cleared on the first accepted tap. Extra taps before the
     * presenter answers therefore send one claim, not several.
     */
    private boolean mCanGet;

    public static DailyWelfareDialog showDialog(Context context) {
        // When an instance already exists, the context passed on this call is not used.
        if (sDialog == null) {
            sDialog = new DailyWelfareDialog(context);
        }
        sDialog.show();
        return sDialog;
    }

    public static void dissmissDialog() {
        if (sDialog != null) {
            sDialog.dismiss();
        }
    }

    public DailyWelfareDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        // Outside taps don't close it. Closing goes through the close image or dismiss, and both
        // release the presenter.
        setCanceledOnTouchOutside(false);
        mPresenter = new DailyWelFareDialogPresenter(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_daily_welfare);
        mImgClose = (ImageView) findViewById(R.id.dialog_daily_welfare_img_close);
        mImgAd = (ImageView) findViewById(R.id.dialog_daily_welfare_img);
        mTxtState = (TextView) findViewById(R.id.dialog_daily_welfare_txt_state);
        mProgress = (ProgressBar) findViewById(R.id.dialog_daily_welfare_progress);
    }

    @Override
    public void initData() {
        // A user who is not logged in is sent to the login screen and the dialog closes without
        // querying the presenter.
        if (!LoginManager.getInstance().isLogin()) {
            LoginActivity.toLoginActivity(getContext());
            dismiss();
            return;
        }
        // Offline, a toast is shown and the dialog stays open with no query. initData runs only
        // once per instance, so showing it again doesn't retry; only a new instance after dismiss
        // does.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong(getContext().getString(R.string.no_net));
            return;
        }
        mPresenter.getDayWelFareInfo();
    }

    @Override
    public void initListener() {
        mImgClose.setOnClickListener(this);
        mImgAd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_daily_welfare_img_close) {
            dismiss();
        } else if (v.getId() == R.id.dialog_daily_welfare_img && mCanGet) {
            mCanGet = false;
            mPresenter.receiveDayWelfare();
        }
    }

    @Override
    public void showLoading() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void showReceivedView() {
        mTxtState.setText(R.string.daily_welfare_received);
    }

    @Override
    public void showAdView(String imgUrl) {
        // This is the only place the claim tap is enabled, so the image becomes claimable only
        // once the presenter has supplied an ad.
        mCanGet = true;
        mTxtState.setText(R.string.daily_welfare_can_get);
        GlideManager.glide(getContext(), mImgAd, imgUrl, R.drawable.bg_message_default_img);
    }

    @Override
    public void showNoDeviceView() {
        mTxtState.setText(R.string.daily_welfare_no_device);
    }

    @Override
    public void showGetDeviceSuccessView() {
        mTxtState.setText(R.string.daily_welfare_get_success);
        // After a successful claim, FreashType is set on OrderManager before the group order list
        // request runs, so the request sees that value.
        OrderManager.getInstance().FreashType = 1;
        OrderManager.getInstance().getGroupOrderListRequest();
    }

    @Override
    public void dismiss() {
        // The platform dismiss runs first, then the presenter is destroyed and the static slot is
        // cleared. This instance is then finished, and showDialog will create a new one.
        super.dismiss();
        mPresenter.destory();
        sDialog = null;
    }
}
