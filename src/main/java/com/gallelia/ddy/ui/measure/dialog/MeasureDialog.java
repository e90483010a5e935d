/*
 * Runs a timed network check for one cloud-device order, then hands its findings to
 * MeasureResultDialog. showDialog stores the order's hosts and calls networkCheck. networkCheck
 * limits how often checks may start, resets state, and starts a three-second countdown alongside
 * asynchronous probes of the device TCP host and the video address. Probe callbacks and EventBus
 * PingShow events write the shared fields mType, mMsg, mPing and mMyPing. When the countdown ends,
 * whatever those fields hold goes to the result dialog and this dialog closes.
 */
package com.gallelia.ddy.ui.measure.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalrezo.ddy.base.util.LogUtils;
import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.SPUtils;
import com.zalrezo.ddy.base.util.StringUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.IPUtil;
import com.zalrezo.ddysdk.order.DdyOrderContract;
import com.zalrezo.ddysdk.order.DdyOrderHelperEx;
import com.zalrezo.ddysdk.order.base.constants.DdyOrderErrorConstants;
import com.zalrezo.ddysdk.order.base.manager.EncodeServiceManager;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.utils.AddressUtils;
import com.gallelia.ddy.ui.dialog.view.CommonDialog;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.measure.bean.NetworkCheckRequestInfo;
import com.gallelia.ddy.ui.measure.contract.MeasureContract;
import com.gallelia.ddy.ui.measure.presenter.MeasurePresenter;
import com.gallelia.ddy.ui.my.event.MyEvent;

import de.greenrobot.event.EventBus;

/**
 * 网络检测环境
 */
public class MeasureDialog extends CommonDialog implements MeasureContract.IView, View.OnClickListener {
    public static final String TAG = "test_net";
    /**
     * Preference keys holding the start of the current one-minute window and the count of repeat
     * checks in it, so the limit holds across dialog instances.
     */
    private static final String SP_TIME = "sp_measure_time";
    private static final String SP_NUM = "sp_measure_num";
    private ImageView mClose;
    private ProgressBar mPb;
    private long mOrderId;
    /**
     * Highest ping in milliseconds seen from PingShow events while the countdown runs;
     * networkCheck resets it for each check.
     */
    private int mPing = 0;
    private int mDeviceType;
    /**
     * Gates onEventMainThread: it is set on each tick and cleared in onFinish, so events before
     * the first tick or after the end are ignored.
     */
    private boolean isUp;//是否在检测计时中
    /**
     * Starts as NORMAL or NO_NET and is overwritten by every failing probe callback, so the
     * reported value is the last one set before the countdown ends.
     */
    private int mType;//检测类型
    /**
     * mMsg carries the failure text from the order-start request and becomes the report's Remark.
     */
    private String mVideoUrl, mMsg = "";
    private String mDeviceTcpHost;
    private MeasurePresenter iPresenter;
    private long mTime = 0;
    private CountDownTimer mCountDown;
    private int mNum = 0;
    private Context mContext;

    public MeasureDialog(Context context) {
        super(context);
        mContext = context;
    }

    public void showDialog(long OrderId, int DeviceType, String videoUrl, String deviceTcpHost) {
        LogUtils.iTag(TAG, OrderId + "|" + DeviceType + "|" + videoUrl + "|" + deviceTcpHost);
        mVideoUrl = videoUrl;
        mOrderId = OrderId;
        mDeviceTcpHost = deviceTcpHost;
        mDeviceType = DeviceType;
        MeasureDialog.this.show();
        networkCheck();
    }

    /**
     * Ping from the latest successful probe of either host; unlike mPing, networkCheck does not
     * reset it, and the result reports the larger of the two.
     */
    private int mMyPing = 0;

    @Override
    public void initView() {
        setContentView(R.layout.dialog_measure);
        mClose = (ImageView) findViewById(R.id.measure_close);
        mPb = (ProgressBar) findViewById(R.id.measure_pb);
    }

    @Override
    public void initData() {
        iPresenter = new MeasurePresenter(this);

    }

    /**
     * Tick counter driving the progress bar; about 100 ticks fit in the 3000 ms countdown at 30 ms
     * each.
     */
    private int i;

    private void networkCheck() {
        boolean isPing = false;

        long now = System.currentTimeMillis();
        mTime = SPUtils.getInstance().getLong(SP_TIME, 0);
        mNum = SPUtils.getInstance().getInt(SP_NUM, 0);
        LogUtils.iTag("16605", mTime);
        // The window starts at a check and later checks do not move it: within 60 seconds each
        // call adds one to the stored count, and after that the count returns to 0 with a new
        // window. Calls at 0 s, 10 s and 20 s give counts 0, 1 and 2 and run. A call at 30 s gives
        // 3 and is refused, and refused calls still raise the stored count until the window
        // expires.
        if (mTime != 0) {
            if ((now - mTime) / 1000f < 60) {
                mNum = mNum + 1;
            } else {
                mNum = 0;
                mTime = System.currentTimeMillis();
                SPUtils.getInstance().put(SP_TIME, mTime);
            }
            SPUtils.getInstance().put(SP_NUM, mNum);
        } else {
            mTime = System.currentTimeMillis();
            SPUtils.getInstance().put(SP_TIME, mTime);
        }
        if (mNum > 2) {
            ToastUtils.showLong("操作过于频繁请稍后再试");
            dismiss();
        } else {
            // Registers for the PingShow events handled by onEventMainThread; the guard avoids a
            // second registration, and the dismiss listener unregisters.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            mType = NetworkCheckRequestInfo.NORMAL;
            mMsg = "";
            i = 0;
            mPing = 0;
            // Both checks must pass; otherwise the report starts as NO_NET, though a later probe
            // failure can still replace it.
            isPing = (NetworkUtils.isAvailableByPing() && NetworkUtils.isConnected());
            if (!isPing) {
                mType = NetworkCheckRequestInfo.NO_NET;
            }
            // Seeds AddressUtils with the current IP; MeasureResultDialog reads the address from
            // it for display and for the report's NetworkOperator.
            AddressUtils.init(IPUtil.getIp());

            // The probes are not awaited: the result is whatever callbacks and ping events have
            // set within these three seconds, and any that arrive later change only this dismissed
            // dialog.
            mCountDown = new CountDownTimer(3000, 30) {

                @Override
                public void onTick(long millisUntilFinished) {
                    i++;
                    mPb.setProgress(i);
                    isUp = true;
                }

                @Override
                public void onFinish() {
                    LogUtils.aTag(TAG, "up" + mType);
                    MeasureResultDialog dialog = new MeasureResultDialog(mContext);
                    // The shown ping is the larger of the event maximum and the probe ping, for
                    // example max(48, 35) = 48.
                    dialog.showDialog(mOrderId, mDeviceType, mType, Math.max(mPing, mMyPing), mMsg, mVideoUrl, mDeviceTcpHost);
                    dismiss();
                    isUp = false;
                }
            };
            mCountDown.start();
            //检测云机TCP地址
            if (!StringUtils.isEmpty(mDeviceTcpHost)) {
                // This probe is skipped when no TCP host is given; NO_TELNET becomes NO_TELNET_TCP
                // and any other code becomes NO_PING_TCP.
                iPresenter.checkTelNet(mDeviceTcpHost, new MeasureContract.IModel.ImListener() {
                    @Override
                    public void onImFail(int type) {
                        if (type == MeasureContract.NO_TELNET) {
                            mType = NetworkCheckRequestInfo.NO_TELNET_TCP;
                        } else {
                            mType = NetworkCheckRequestInfo.NO_PING_TCP;
                        }
                        LogUtils.aTag(TAG, "DeviceTcpHosttelnet" + type);
                    }

                    @Override
                    public void onSuccess(String ping) {
                        LogUtils.aTag(TAG, "DeviceTcpHostSuccess" + mType + "|" + ping);
                        mMyPing = pingMillis(ping);

                    }
                });
            }
                //检测视频地址，没有时先请求获取
                if (StringUtils.isEmpty(mVideoUrl)) {
                    // With no video address, an order-start request runs first. On success the
                    // testing URL from EncodeServiceManager is stored in mVideoUrl and probed. On
                    // failure the report becomes NO_PING_VIDEO with the request's message as its
                    // remark.
                    DdyOrderHelperEx.getInstance().requestOrderStart(mOrderId, LoginManager.getInstance().getUCID()
                            , LoginManager.getInstance().getUserToken(), "", null, new DdyOrderContract.Callback() {
                        @Override
                        public void onSuccess(Object object) {
                            LogUtils.aTag(TAG, "getUrlSuccess");
                            mVideoUrl = EncodeServiceManager.getInstance().getTestingUrl();
                            iPresenter.checkTelNet(mVideoUrl, new MeasureContract.IModel.ImListener() {
                                @Override
                                public void onImFail(int type) {
                                    if (type == MeasureContract.NO_TELNET) {
                                        mType = NetworkCheckRequestInfo.NO_TELNET_VIDEO;
                                    } else {
                                        mType = NetworkCheckRequestInfo.NO_PING_VIDEO;
                                    }
                                    LogUtils.aTag(TAG, "telnet" + type);
                                }

                                @Override
                                public void onSuccess(String ping) {
                                    LogUtils.aTag(TAG, "Success" + mType + "|" + ping);
                                    mMyPing = pingMillis(ping);
                                }
                            });
                        }

                        @Override
                        public void onFail(DdyOrderErrorConstants code, String msg) {
                            mType = NetworkCheckRequestInfo.NO_PING_VIDEO;
                            LogUtils.aTag(TAG, "getUrlFail" + mType + msg);
                            mMsg = msg;
                        }
                    });
                } else {
                    // A known video address is probed directly, with codes mapped to the video
                    // error types the same way as for the TCP probe.
                    iPresenter.checkTelNet(mVideoUrl, new MeasureContract.IModel.ImListener() {
                        @Override
                        public void onImFail(int type) {
                            if (type == MeasureContract.NO_TELNET) {
                                mType = NetworkCheckRequestInfo.NO_TELNET_VIDEO;
                            } else {
                                mType = NetworkCheckRequestInfo.NO_PING_VIDEO;
                            }
                            LogUtils.aTag(TAG, "telnet" + type);
                        }

                        @Override
                        public void onSuccess(String ping) {
                            LogUtils.aTag(TAG, "Success" + mType + "|" + ping);
                            mMyPing = pingMillis(ping);

                        }
                    });
                }


        }
    }

    @Override
    public void initListener() {
        mClose.setOnClickListener(this);
        // Pairs with the EventBus register in networkCheck. Closing the dialog early stops the
        // countdown, so no result follows.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mCountDown != null) {
                    mCountDown.cancel();
                }
                EventBus.getDefault().unregister(MeasureDialog.this);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //关闭
            case R.id.measure_close:
                dismiss();
                break;
        }
    }

    /**
     * ping实时数据
     *
     * @param event
     */
    public void onEventMainThread(MyEvent.PingShow event) {
        // Only events during the countdown count, and only the highest average is kept: for
        // averages 30, 85 and 40, mPing ends at 85.
        if (isUp) {
            int pingInt = pingMillis(event.avg);
            LogUtils.iTag(TAG, pingInt);
            if (pingInt > mPing) {
                mPing = pingInt;
            }
        }
    }

    /**
     * The whole milliseconds of a ping text: "35.42" and "35" give 35; a text without a number
     * ("?", what PingShow keeps when the ping text cannot be read) gives 0.
     */
    static int pingMillis(String ping) {
        // An empty text splits to a single empty string, which fails the digit match and so also
        // gives 0.
        String whole = ping.split("\\.")[0].trim();
        return whole.matches("\\d+") ? Integer.parseInt(whole) : 0;
    }
}
