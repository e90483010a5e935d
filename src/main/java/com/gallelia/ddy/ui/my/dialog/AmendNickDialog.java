/*
 * Dialog for editing the user's nickname: it checks the text locally, locks its buttons, shows a
 * loading image and hands the URL-encoded name to AmendNickDialogPresenter. The presenter answers
 * through amendSuccess or amendFailed, and both unlock the buttons. Success also posts the new
 * name on the default EventBus and closes the dialog. A single instance created by showDialog
 * lives in sAmendNickDialog until dismiss clears it, and the static helpers act on that instance.
 */
package com.gallelia.ddy.ui.my.dialog;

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
import com.gallelia.ddy.ui.dialog.view.CommonDialog;
import com.gallelia.ddy.ui.my.contract.AmendNickDialogContract;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.my.presenter.AmendNickDialogPresenter;
import com.gallelia.ddy.ui.widget.AppLoadingImageView;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Desc:修改昵称弹框
 */
public class AmendNickDialog extends CommonDialog implements AmendNickDialogContract.IView {
    //私有变量
    private Context mContext;
    private AmendNickDialogPresenter mPresenter;
    /**
     * Set only by showDialog and reset to null in dismiss; while it is non-null, later showDialog
     * calls reuse it and ignore their context argument.
     */
    public static AmendNickDialog sAmendNickDialog;
    //view
    private EditText mEdtAmendNick;
    private TextView mTxtCancle;
    private TextView mTxtSave;
    private AppLoadingImageView mImgLoading;

    /**
     * 显示dialog
     *
     * @param context 上下文
     * @return dialog实例
     */
    public static AmendNickDialog showDialog(final Context context) {
        if (sAmendNickDialog == null) {
            sAmendNickDialog = new AmendNickDialog(context);
        }
        sAmendNickDialog.show();
        return sAmendNickDialog;
    }


    public AmendNickDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        mContext = context;
        setCanceledOnTouchOutside(false);
        // The presenter gets this dialog as its IView, so its results come back to amendSuccess
        // and amendFailed.
        mPresenter = new AmendNickDialogPresenter(this);
    }

    /**
     * 数据绑定
     *
     * @param nickName 昵称
     */
    public void bingData(String nickName) {
        mEdtAmendNick.setText(nickName);
        // Puts the cursor after the last character; nickName must be non-null because length() is
        // called on it.
        mEdtAmendNick.setSelection(nickName.length());
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_amend_nick);
        mEdtAmendNick = (EditText) findViewById(R.id.dialog_amend_nick_edt_nick);
        InputFilter[] filters = {new InputFilter.LengthFilter(20)};//昵称最长20个字符
        mEdtAmendNick.setFilters(filters);
        mTxtCancle = (TextView) findViewById(R.id.dialog_amend_nick_txt_cancel);
        mTxtSave = (TextView) findViewById(R.id.dialog_amend_nick_txt_save);
        mImgLoading = (AppLoadingImageView) findViewById(R.id.dialog_amend_nick_limg_loading);
        // Hidden until a save request starts; the result callbacks and cancel hide it again.
        mImgLoading.setVisibility(View.GONE);
    }

    @Override
    public void initData() {

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Releases the presenter and clears the static slot, so the next showDialog builds a new
        // dialog and presenter instead of reusing this one.
        mPresenter.destory();
        sAmendNickDialog = null;

    }

    public static void dissmissDialog() {
        if (sAmendNickDialog != null) {
            sAmendNickDialog.dismiss();
        }

    }

    @Override
    public void initListener() {
        mTxtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String nickName = mEdtAmendNick.getText().toString();
                // Checks run in the order empty, character set, network; the first failure shows a
                // toast and leaves the dialog open and editable.
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtils.showLong(mContext.getString(R.string.nick_name_empty));
                    return;
                }
                //匹配字母、数字、汉字及部分符号
                String regex = "^[a-zA-Z0-9\\u4e00-\\u9fa5\\!\\@\\#\\￥\\%\\^\\&\\*\\(\\)\\_\\=\\+\\-\\?\\~\\.\\-\\，\\。]+$";
                // For example "Tom_01" matches, while "Tom 01" fails because a space is not in the
                // allowed character class.
                boolean isMatch = RegexUtils.isMatch(regex, nickName);

                if (!isMatch) {
                    ToastUtils.showLong(mContext.getString(R.string.ncgssryw));
                    return;
                }
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showLong(mContext.getString(R.string.no_net));
                    return;
                }
                mImgLoading.setVisibility(View.VISIBLE);
                // Both buttons stay disabled until amendSuccess or amendFailed runs, so a second
                // request cannot start and cancel cannot close the dialog mid-request.
                mTxtSave.setEnabled(false);
                mTxtCancle.setEnabled(false);

                String utf_str = "";
                try {
                    // Percent-encodes the name, so "a+b" becomes "a%2Bb"; UTF-8 is a charset every
                    // Java platform must support, so the catch is not expected to run.
                    utf_str = URLEncoder.encode(mEdtAmendNick.getText().toString(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                mPresenter.load(utf_str);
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
    public void amendSuccess(String msg) {
        // Reads the text field rather than the encoded value, so listeners receive the name as
        // typed.
        EventBus.getDefault().post(new MyEvent.AmendNick(mEdtAmendNick.getText().toString()));

        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showLong(msg);
        }

        mTxtSave.setEnabled(true);
        mTxtCancle.setEnabled(true);
        mImgLoading.setVisibility(View.GONE);
        // Closes through the static helper, whose dismiss also releases the presenter and clears
        // the shared instance.
        dissmissDialog();
    }

    @Override
    public void amendFailed(String failedMsg) {
        if (!TextUtils.isEmpty(failedMsg)) {
            ToastUtils.showLong(failedMsg);
        }
        mTxtSave.setEnabled(true);
        // Unlike success, failure keeps the dialog open with its text so the user can edit and
        // retry.
        mTxtCancle.setEnabled(true);
        mImgLoading.setVisibility(View.GONE);
    }

}
