/*
 * Presents a menu of five device actions and routes each tap to login, a payment page, batch
 * device ordering, a card/list view switch, batch management or group management. The caller
 * builds it with a layout resource and the current view mode, then calls showDialog, which shows
 * the window, inflates and binds the views, and only then attaches click listeners. The view
 * switch and batch management are handed back through the IAddDeviceDialog callback, while the
 * other actions start screens or nested dialogs directly. Adding devices passes a network check
 * and an optional non-Wi-Fi warning before the batch-count dialog, whose confirmed count is
 * checked against a preset limit before an order request is sent.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddy.base.utils.Utils;
import com.zalrezo.ddy.thirdlib.UmengStatisticalManager;
import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.tools.constans.Constants;
import com.gallelia.ddy.ui.dialog.inf.IAddBatchDeviceCallBack;
import com.gallelia.ddy.ui.dialog.inf.IAddDeviceDialog;
import com.gallelia.ddy.ui.dialog.inf.INetWorkCallBack;
import com.gallelia.ddy.ui.login.activity.LoginActivity;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.welcome.model.PresetManger;
import com.gallelia.ddy.ui.ysj.activity.GroupManagerActivity;

public class AddDeviceDialog extends Dialog implements View.OnClickListener {

    /**
     * Current device view mode; compared with Constants.CARE_VIEW both to label the toggle and to
     * pick which mode the toggle requests.
     */
    private int mShowType;
    private Context mContext;
    private View rootView;
    /**
     * Layout resource inflated in init; it must contain all five text view ids looked up there,
     * since setlisten calls setOnClickListener on each result.
     */
    private int rid;

    private TextView mTxtBuyedYSJ;
    private TextView mTxtAddDevice;
    private TextView mTxtDeviceBatchManager;
    private TextView mTxtCardAndListChange;
    private TextView mTxtDeviceGroupManager;
    private IAddDeviceDialog mIAddDeviceDialog;

    public AddDeviceDialog(@NonNull Context context, int rid, int mShowType, IAddDeviceDialog iAddDeviceDialog) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.rid = rid;
        this.mShowType = mShowType;
        this.mIAddDeviceDialog = iAddDeviceDialog;
    }

    public void init() {
        this.rootView = LayoutInflater.from(this.mContext).inflate(this.rid, null);
        setContentView(rootView);
        mTxtBuyedYSJ = (TextView) rootView.findViewById(R.id.dialog_add_device_txt_buyed_ysj);
        mTxtAddDevice = (TextView) rootView.findViewById(R.id.dialog_add_device_txt_add_device);
        mTxtDeviceBatchManager = (TextView) rootView.findViewById(R.id.dialog_add_device_txt_device_batch_manager);
        mTxtCardAndListChange = (TextView) rootView.findViewById(R.id.dialog_add_device_txt_card_and_list_change);
        mTxtDeviceGroupManager = (TextView) rootView.findViewById(R.id.dialog_add_device_txt_device_group_manager);

        // The toggle advertises the mode it switches to: in card mode it shows the list label and
        // icon, in any other mode the preview label and icon.
        if (mShowType == Constants.CARE_VIEW) {
            mTxtCardAndListChange.setText(mContext.getString(R.string.btn_devices_style_list));
            mTxtCardAndListChange.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.btn_index_devices_style_list), null, null, null);
        } else {
            mTxtCardAndListChange.setText(mContext.getString(R.string.btn_devices_style_preview));
            mTxtCardAndListChange.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.btn_index_devices_style_preview), null, null, null);
        }
    }

    /**
     * show runs first so the dialog window exists before init sets its content, and setlisten must
     * follow init because it uses the views init looks up. Calling showDialog again inflates and
     * binds the layout anew.
     */
    public void showDialog(){
        this.show();
        init();
        setlisten();
    }

    private void setlisten() {
        this.mTxtBuyedYSJ.setOnClickListener(this);
        this.mTxtAddDevice.setOnClickListener(this);
        this.mTxtDeviceBatchManager.setOnClickListener(this);
        this.mTxtCardAndListChange.setOnClickListener(this);
        this.mTxtDeviceGroupManager.setOnClickListener(this);
    }

    /**
     * Returns null until showDialog has run init.
     */
    public View getView() {
        return this.rootView;
    }

    @Override
    public void onClick(View v) {
        boolean isWifi;
        int id = v.getId();
        if (id == this.mTxtBuyedYSJ.getId()) {
            if (!LoginManager.getInstance().isLogin()){
                LoginActivity.toLoginActivity(this.mContext);
            }else {
                String payPage = PresetManger.getInstance().getPayPage();
                // With no pay page preset nothing opens, but the dialog still closes below.
                if (!TextUtils.isEmpty(payPage)) {
                    WXPayEntryActivity.toWXPayEntryActivity(mContext, payPage, "", 0);
                }
            }
        }
        if (id == this.mTxtAddDevice.getId()) {
            if (!LoginManager.getInstance().isLogin()){
                LoginActivity.toLoginActivity(this.mContext);
            }else {
                // The warning switch defaults to true when nothing is stored, so the warning shows
                // unless it has been turned off.
                boolean isFlag = SharepreferenceUtils.getSharedPreferencesToBoolean("no_wifi_warn_switch", true);
                // network type 4 is Wi-Fi
                isWifi = Utils.getNetWorkType(getContext()) == 4;

                // Example: warning on and mobile data active shows NetworkStatusDialog, and the
                // batch dialog opens only from its callback, with no connection check on that
                // path; on Wi-Fi or with the warning off the connection is checked directly.
                if (isFlag && !isWifi) {
                    NetworkStatusDialog.showDialog(getContext(), new INetWorkCallBack() {
                        @Override
                        public void callback() {
                            ShowAddBatchDeviceDialog();
                        }
                    });
                } else {
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showLong(this.mContext.getString(R.string.no_net));
                        return;
                    } else {
                        ShowAddBatchDeviceDialog();
                    }
                }
            }
        }
        if (id == this.mTxtCardAndListChange.getId()) {
            UmengStatisticalManager.onEvent(this.mContext, "10031");
            // The callback receives the opposite mode: CARE_VIEW asks for LIST_VIEW, any other
            // mode asks for CARE_VIEW.
            if (this.mShowType == Constants.CARE_VIEW) {
                this.mIAddDeviceDialog.showCardOrListViewCallBack(Constants.LIST_VIEW);
            } else {
                this.mIAddDeviceDialog.showCardOrListViewCallBack(Constants.CARE_VIEW);
            }
        }
        if (id == this.mTxtDeviceBatchManager.getId()) {
            this.mIAddDeviceDialog.onClickedBatchManager();
        }
        if (id == this.mTxtDeviceGroupManager.getId()) {
            UmengStatisticalManager.onEvent(this.mContext, "10032");
            GroupManagerActivity.startActivity(this.mContext);
        }
        dismiss();
    }

    /**
     * The count limit is read from PresetManger when the user confirms. Example: with a limit of
     * 10, choosing 12 shows a toast and keeps the batch dialog open, while choosing 10 shows a
     * loading dialog, sends the order request for that group and closes the batch dialog; the
     * loading dialog is not closed here.
     */
    private void ShowAddBatchDeviceDialog() {
        AddBatchDeviceDialog.showDialog(this.mContext, new IAddBatchDeviceCallBack() {
            @Override
            public void addBatchDevice(int num, long groupID) {
                if (num > PresetManger.getInstance().getAddOrderNum()){
                    ToastUtils.showLong(mContext.getString(R.string.add_order_num_limit));
                }else {
                    CommSmallLoadingDialog.showDialog(mContext, mContext.getString(R.string.request_ing), false);
                    OrderManager.getInstance().addBatchOrderRequest(num, groupID);
                    AddBatchDeviceDialog.dissmissDialog();
                }
            }
        });
    }
}
