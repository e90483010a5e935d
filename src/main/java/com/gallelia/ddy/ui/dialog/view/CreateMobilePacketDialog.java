/*
 * Collects a group name, validates it, and asks the presenter to create a group from the selected
 * order ids given at construction. One shared instance lives in a static field from showDialog
 * until dismiss clears it. Save checks the name for emptiness, then the allowed characters, then
 * connectivity. It then locks both buttons and shows the spinner while the presenter works. The
 * success and failed callbacks of the view contract both unlock the buttons, but only success
 * notifies the caller and closes the dialog.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.RegexUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.inf.ICreateMobilePacketCallBack;
import com.gallelia.ddy.ui.widget.AppLoadingImageView;
import com.gallelia.ddy.ui.ysj.contract.CreateMobilePacketDialogConstract;
import com.gallelia.ddy.ui.ysj.presenter.CreateMobilePacketDialogPresenter;

/**
 * 创建页面组
 */
public class CreateMobilePacketDialog extends CommonDialog implements CreateMobilePacketDialogConstract.IView {
    /**
     * Shared instance, non-null only between creation in showDialog and dismiss.
     */
    public static CreateMobilePacketDialog sCreateMobilePacketDialog;

    private CreateMobilePacketDialogPresenter mPresenter;
    private ICreateMobilePacketCallBack mICreateMobilePacketCallBack;
    private Context mContext;

    private EditText mEdtGroupName;
    private TextView mTxtCancle;
    private TextView mTxtSave;
    private AppLoadingImageView mImgLoading;//loading
    //组名称正则
    private static final String REG_GROUPNAME = "^[a-zA-Z0-9\\u4e00-\\u9fa5\\!\\@\\#\\￥\\%\\^\\&\\*\\(\\)\\_\\=\\+\\-\\?\\~\\.\\-\\，\\。]+$";
    //选中的所有的机型
    private String mStr_selectedAllOrderIds;

    /**
     * Reuses an existing instance, so a second call before dismiss shows the first dialog with its
     * original ids and callback and ignores this call's arguments.
     */
    public static CreateMobilePacketDialog showDialog(Context context, String str_selectedAllOrderIds, ICreateMobilePacketCallBack iCreateMobilePacketCallBack) {
        if (sCreateMobilePacketDialog == null) {
            sCreateMobilePacketDialog = new CreateMobilePacketDialog(context, str_selectedAllOrderIds, iCreateMobilePacketCallBack);
        }
        sCreateMobilePacketDialog.show();
        return sCreateMobilePacketDialog;
    }

    public CreateMobilePacketDialog(Context context, String str_selectedAllOrderIds, ICreateMobilePacketCallBack iCreateMobilePacketCallBack) {
        super(context, R.style.NoTitleDialog);
        this.mContext = context;
        this.mStr_selectedAllOrderIds = str_selectedAllOrderIds;
        this.mICreateMobilePacketCallBack = iCreateMobilePacketCallBack;
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_create_mobile_packet);
        mEdtGroupName = (EditText) findViewById(R.id.dilaog_create_mobile_packet_edt_group_name);
        // Characters past the 20th are dropped as they are typed, so the regex check never sees a
        // longer name.
        mEdtGroupName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});//设置最多输入20个字符串

        mTxtCancle = (TextView) findViewById(R.id.dilaog_create_mobile_packet_txt_cancel);
        mTxtSave = (TextView) findViewById(R.id.dilaog_create_mobile_packet_txt_confirm);

        mImgLoading = (AppLoadingImageView) findViewById(R.id.dilaog_create_mobile_packet_limg_loading);
        // The spinner stays hidden until a save request is in flight.
        mImgLoading.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        mPresenter = new CreateMobilePacketDialogPresenter(this);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Releases the presenter and clears the shared field so the next showDialog builds a fresh
        // dialog.
        mPresenter.destory();
        sCreateMobilePacketDialog = null;
    }

    public static void dissmissDialog() {
        if (sCreateMobilePacketDialog != null) {
            sCreateMobilePacketDialog.dismiss();
        }
    }

    @Override
    public void initListener() {
        mTxtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str_groupName = mEdtGroupName.getText().toString();
                if (TextUtils.isEmpty(str_groupName)) {
                    ToastUtils.showLong(mContext.getString(R.string.group_name_empty));
                    return;
                }

                if (!RegexUtils.isMatch(REG_GROUPNAME, str_groupName)) {
                    ToastUtils.showLong(mContext.getString(R.string.zmgssryw));
                    return;
                }

                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showLong(mContext.getString(R.string.no_net));
                    return;
                }
                mImgLoading.setVisibility(View.VISIBLE);
                // Both buttons are disabled during the request, so it cannot be sent twice and the
                // dialog cannot be closed mid-request; success and failed re-enable them.
                mTxtSave.setEnabled(false);
                mTxtCancle.setEnabled(false);
                mPresenter.load(str_groupName, mStr_selectedAllOrderIds);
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
    public Context getMyContext() {
        return mContext;
    }

    @Override
    public void success(String successMsg) {
        // The caller is notified before the toast appears and before the dialog closes.
        mICreateMobilePacketCallBack.createMobilePacketSuccessCallback();
        if (!TextUtils.isEmpty(successMsg)) {
            ToastUtils.showLong(successMsg);
        }

        mTxtSave.setEnabled(true);
        mTxtCancle.setEnabled(true);
        mImgLoading.setVisibility(View.GONE);
        dissmissDialog();
    }

    @Override
    public void failed(String failedMsg) {
        // Unlike success, this leaves the dialog open so the user can change the name and retry.
        if (!TextUtils.isEmpty(failedMsg)) {
            ToastUtils.showLong(failedMsg);
        }
        mTxtSave.setEnabled(true);
        mTxtCancle.setEnabled(true);
        mImgLoading.setVisibility(View.GONE);
    }
}
