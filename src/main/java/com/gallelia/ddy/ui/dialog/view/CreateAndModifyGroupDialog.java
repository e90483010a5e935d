/*
 * Shows a dialog that either creates a group or renames an existing one, depending on type. On
 * save, the name is checked locally (not empty, allowed characters, network available) and then
 * sent to CreateMobilePacketDialogPresenter, which reports back through success or failed. While a
 * request is in progress, the save and cancel buttons are disabled and a loading image is shown.
 * The dialog is kept as a static instance per context, and dismiss destroys the presenter and
 * clears that instance.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Selection;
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
import com.gallelia.ddy.ui.ysj.bean.GroupInfo;
import com.gallelia.ddy.ui.ysj.contract.CreateMobilePacketDialogConstract;
import com.gallelia.ddy.ui.ysj.presenter.CreateMobilePacketDialogPresenter;

public class CreateAndModifyGroupDialog extends CommonDialog implements CreateMobilePacketDialogConstract.IView {

    private Context mContext;
    private EditText mEdtGroupName;
    private AppLoadingImageView mImgLoading;
    private TextView mTitle;
    private TextView mTxtCancle, mTxtSave;
    private ICreateMobilePacketCallBack mICreateMobilePacketCallBack;

    /**
     * Public static slot; showDialog reuses it only while the context matches, and dismiss sets it
     * to null.
     */
    public static CreateAndModifyGroupDialog sCreateMobilePacketDialog;
    /**
     * type values: TYPE_CREATE calls createGroup, TYPE_MODIFY calls renameGroup and fills in the
     * current name.
     */
    public static final int TYPE_CREATE = 1;
    public static final int TYPE_MODIFY = 2;
    private GroupInfo groupInfo;

    public static CreateAndModifyGroupDialog showDialog(Context mContext, GroupInfo groupInfo, ICreateMobilePacketCallBack callBack, int type) {
        // While an instance exists for this context, later calls show it again and ignore the new
        // group, callback and type.
        if (sCreateMobilePacketDialog == null || sCreateMobilePacketDialog.mContext != mContext) {
            sCreateMobilePacketDialog = new CreateAndModifyGroupDialog(mContext, groupInfo, callBack, type);
        }
        sCreateMobilePacketDialog.show();
        return sCreateMobilePacketDialog;
    }

    public CreateAndModifyGroupDialog(Context context, GroupInfo groupInfo, ICreateMobilePacketCallBack callBack, int type) {
        super(context, R.style.NoTitleDialog);
        this.mContext = context;
        this.type = type;
        this.groupInfo = groupInfo;
        mICreateMobilePacketCallBack = callBack;
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_create_and_modify_group);
        mEdtGroupName = (EditText) findViewById(R.id.edtGroupName);
        // Input is cut off at 20 characters as the user types.
        InputFilter[] filters = {
                new InputFilter.LengthFilter(20)
        };
        mEdtGroupName.setFilters(filters);

        // The title id comes from the com.lihang R class, not this app's own R class.
        mTitle = (TextView) findViewById(com.lihang.R.id.title);
        mTxtCancle = (TextView) findViewById(R.id.btnCancel);
        mTxtSave = (TextView) findViewById(R.id.btnSave);
        mImgLoading = (AppLoadingImageView) findViewById(R.id.imgViewLoading);
        mImgLoading.setVisibility(View.GONE);

        // Only rename mode with a non-empty existing name fills in the field.
        if (type == TYPE_MODIFY) {
            if (groupInfo != null && !TextUtils.isEmpty(groupInfo.GroupName)) {
                String groupName = groupInfo.GroupName;
                mEdtGroupName.setText(groupName);
                try {
                    // Puts the cursor at the end of the filled-in name, for example at position 4
                    // for a four-character name.
                    Selection.setSelection(mEdtGroupName.getText(), groupName.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Any type other than TYPE_MODIFY gets the create title.
        mTitle.setText(type == TYPE_MODIFY ? R.string.pop_title_edit_groups_name : R.string.index_apply_create_new_group);
    }

    @Override
    public void initData() {
        // dismiss() calls destory on this presenter, so initData must run before the dialog is
        // dismissed.
        mPresenter = new CreateMobilePacketDialogPresenter(this);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The presenter is destroyed after the window closes, and the slot is cleared so the next
        // showDialog builds a new dialog.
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
                String groupName = mEdtGroupName.getText().toString();
                if (TextUtils.isEmpty(groupName)) {
                    ToastUtils.showLong(mContext.getString(R.string.group_name_empty));
                } else if (!RegexUtils.isMatch("^[a-zA-Z0-9\\u4e00-\\u9fa5\\!\\@\\#\\\uffe5\\%\\^\\&\\*\\(\\)\\_\\=\\+\\-\\?\\~\\.\\-\\\uff0c\\\u3002]+$", groupName)) {
                    ToastUtils.showLong(mContext.getString(R.string.zmgssryw));
                } else if (!NetworkUtils.isConnected()) {
                    ToastUtils.showLong(mContext.getString(R.string.no_net));
                } else {
                    // Both buttons stay disabled until success or failed re-enables them, so the
                    // same save cannot be sent twice.
                    mImgLoading.setVisibility(View.VISIBLE);
                    mTxtSave.setEnabled(false);
                    mTxtCancle.setEnabled(false);
                    if (type == TYPE_CREATE) {
                        mPresenter.createGroup(groupName, "");
                    } else if (type == TYPE_MODIFY) {
                        // The rename passes the existing GroupInfo so the presenter knows which
                        // group to change.
                        mPresenter.renameGroup(groupName, groupInfo);
                    }
                }
            }
        });

        mTxtCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling also destroys the presenter through dismiss().
                mImgLoading.setVisibility(View.GONE);
                dissmissDialog();
            }
        });

    }

    private CreateMobilePacketDialogPresenter mPresenter;
    private int type;

    @Override
    public Context getMyContext() {
        return mContext;
    }

    @Override
    public void success(String msg) {
        // The callback must be non-null; it is called before the toast and before the dialog
        // closes.
        mICreateMobilePacketCallBack.createMobilePacketSuccessCallback();
        ToastUtils.showLong(msg);
        mTxtSave.setEnabled(true);
        mTxtCancle.setEnabled(true);
        mImgLoading.setVisibility(View.GONE);
        // Closes through the static slot, which holds this instance while it is the current
        // dialog.
        dissmissDialog();
    }

    @Override
    public void failed(String failedMsg) {
        // On failure, the dialog stays open with the typed name so the user can try again;
        // failedMsg is not shown here.
        mTxtSave.setEnabled(true);
        mTxtCancle.setEnabled(true);
        mImgLoading.setVisibility(View.GONE);
    }

}
