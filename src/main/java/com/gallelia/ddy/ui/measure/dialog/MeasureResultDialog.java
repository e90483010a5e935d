/*
 * Shows the outcome of a MeasureDialog check and reports it. showDialog stores the order, error
 * type, ping and remark, shows the dialog and calls showMenu. showMenu reads the current IP and
 * the AddressUtils address, picks the result label and colour, and posts a NetworkCheckRequestInfo
 * through MeasurePresenter, so each shown result sends one report. The retry button opens a fresh
 * MeasureDialog for the same order and addresses, where the rate limit applies again.
 */
package com.gallelia.ddy.ui.measure.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.LogUtils;
import com.zalrezo.ddy.base.util.TimeUtils;
import com.zalrezo.ddy.base.utils.IPUtil;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.utils.AddressUtils;
import com.gallelia.ddy.tools.utils.MqLoginHelper;
import com.gallelia.ddy.ui.dialog.view.CommonDialog;
import com.gallelia.ddy.ui.measure.bean.NetworkCheckRequestInfo;
import com.gallelia.ddy.ui.measure.contract.MeasureContract;
import com.gallelia.ddy.ui.measure.presenter.MeasurePresenter;

/**
 * 网络检测结果
 */
public class MeasureResultDialog extends CommonDialog implements MeasureContract.IView, View.OnClickListener {
    private ImageView mClose;
    private TextView mId, mIpTv, mAddressTv, mResult, mTime, mContact, mOnce;
    private long mOrderId;
    private int mPing = 0;
    private int mType;
    private int mDeviceType;
    private String mIp = "";
    private String mAddress = "";
    private String mMsg;
    private String mVideoUrl;
    private String mDeviceTcpHost;
    private Context mContext;
    private MeasurePresenter iPresenter;

    public MeasureResultDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * type is one of the NetworkCheckRequestInfo error types; ping is 0 when no value was read.
     */
    public void showDialog( long OrderId, int DeviceType, int type , int ping,String msg, String videoUrl, String deviceTcpHost){
        LogUtils.iTag(MeasureDialog.TAG, OrderId + "|" + DeviceType + "|" + type + "|" + ping+"|"+msg );
        mOrderId = OrderId;
        mType = type;
        mMsg = msg;
        mPing = ping;
        mDeviceType = DeviceType;
        mVideoUrl = videoUrl;
        mDeviceTcpHost = deviceTcpHost;
        MeasureResultDialog.this.show();
        showMenu();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //关闭
            case R.id.measure_result_close:
                dismiss();
                break;
            case R.id.measure_contact:
                MqLoginHelper.getInstance().toMq(mContext);
                break;
            // Passes on mVideoUrl, which may hold the address MeasureDialog fetched, so the retry
            // need not request it again.
            case R.id.measure_once:
                MeasureDialog dialog = new MeasureDialog(mContext);
                dialog.showDialog(mOrderId, mDeviceType, mVideoUrl, mDeviceTcpHost);
                dismiss();
                break;
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_measure_result);
        mClose = (ImageView) findViewById(R.id.measure_result_close);
        mId = (TextView) findViewById(R.id.measure_id);
        mIpTv = (TextView) findViewById(R.id.measure_ip);
        mAddressTv = (TextView) findViewById(R.id.measure_address);
        mResult = (TextView) findViewById(R.id.measure_result);
        mTime = (TextView) findViewById(R.id.measure_time);
        mContact = (TextView) findViewById(R.id.measure_contact);
        mOnce = (TextView) findViewById(R.id.measure_once);

    }

    private void showMenu() {

        // IP and address are read again here rather than passed from MeasureDialog.
        mIp = IPUtil.getIp();
        mIpTv.setText(mIp);
        mAddress = AddressUtils.getAddress();
        mAddressTv.setText(mAddress);
        // A delay above 200 ms takes precedence over the error type: a NO_TELNET_TCP result with
        // 250 ms shows the delay label in orange, not the failure label. Otherwise NORMAL shows
        // green and every other type red, with the ms suffix left off when the ping is 0.
        if (mPing > 200) {
            mResult.setText("网络延迟" + "(" + mPing + "ms)");
            mResult.setTextColor(mContact.getResources().getColor(R.color.color_ffa52e));
        } else {
            if (mType == NetworkCheckRequestInfo.NORMAL) {
                if (mPing != 0) {
                    mResult.setText("网络正常" + "(" + mPing + "ms)");
                } else {
                    mResult.setText("网络正常");
                }
                mResult.setTextColor(mContact.getResources().getColor(R.color.color_2ad431));
            } else {
                if (mPing != 0) {
                    mResult.setText("网络异常" + "(" + mPing + "ms)");
                } else {
                    mResult.setText("网络异常");
                }
                mResult.setTextColor(mContact.getResources().getColor(R.color.color_ff2e3d));
            }
        }
        mId.setText(mOrderId + "");
        String time = TimeUtils.getNowString();
        mTime.setText(time);
        // The report carries the same time, IP and address shown on screen; the ping goes as text,
        // for example "48", and the order ID as its decimal string.
        NetworkCheckRequestInfo info = new NetworkCheckRequestInfo();
        info.CheckTime = time;
        info.DeviceOrderId = mOrderId + "";
        info.DeviceType = mDeviceType;
        info.ErrorType = mType;
        info.IPAddress = mIp;
        info.Remark = mMsg;
        info.NetworkOperator = mAddress;
        info.PINGValue = mPing + "";
        // Posted without a listener, so this dialog does not react to the upload's outcome.
        iPresenter.postNetworkCheck(info);
    }

    @Override
    public void initData() {
        iPresenter = new MeasurePresenter(this);
    }

    @Override
    public void initListener() {
        mClose.setOnClickListener(this);
        mContact.setOnClickListener(this);
        mOnce.setOnClickListener(this);
    }


}
