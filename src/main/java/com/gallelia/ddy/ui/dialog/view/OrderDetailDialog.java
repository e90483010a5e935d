/*
 * Bottom-anchored dialog that shows one order's details and lets the user start it, edit its
 * remark, restart, reset, delete, repair or replace it, renew it, toggle its lock, measure its
 * network, or upload device logs. The constructor sizes the window, inflates and binds views,
 * wires clicks, registers for EventBus events and requests fresh order details. The view is drawn
 * by showView only once that request answers. Each action either hands off to OrderManager or
 * another dialog, or calls the order/device SDK. The result listeners update the shared orderinfo,
 * notify the callback and usually dismiss. One instance at a time is kept in a static field, which
 * dismiss clears.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.ConvertUtils;
import com.zalrezo.ddy.base.util.SPUtils;
import com.zalrezo.ddy.base.util.ShellUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.base.utils.MyTimeUtil;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddy.media.oksocket.SocketHelper;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddy.thirdlib.UmengStatisticalManager;
import com.zalrezo.ddysdk.device.base.constants.DdyDeviceErrorConstants;
import com.zalrezo.ddysdk.device.command.DdyDeviceCommandContract;
import com.zalrezo.ddysdk.device.command.DdyDeviceCommandHelper;
import com.zalrezo.ddysdk.device.command.DdyDeviceToolHelper;
import com.zalrezo.ddysdk.order.DdyOrderContract;
import com.zalrezo.ddysdk.order.DdyOrderHelper;
import com.zalrezo.ddysdk.order.base.bean.DdyOrderStatusAlterRespone;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddysdk.order.base.constants.DdyOrderErrorConstants;
import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.manager.AfterStartOrderMananger;
import com.gallelia.ddy.manager.DeviceLockManager;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.tools.constans.Constants;
import com.gallelia.ddy.tools.glide.GlideManager;
import com.gallelia.ddy.tools.glide.GlideRoundTransform;
import com.gallelia.ddy.ui.dialog.bean.request.LogsRecordRequest;
import com.gallelia.ddy.ui.dialog.inf.IAlterDisCallBack;
import com.gallelia.ddy.ui.dialog.inf.ICommonTipCallBack;
import com.gallelia.ddy.ui.dialog.inf.IDeleteCallBack;
import com.gallelia.ddy.ui.dialog.inf.IMonthCardExpireCallback;
import com.gallelia.ddy.ui.dialog.inf.IStopCallBack;
import com.gallelia.ddy.ui.extend.activity.ExtendServiceActivity;
import com.gallelia.ddy.ui.login.bean.respone.DeviceTypeInfo;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.measure.dialog.MeasureDialog;
import com.gallelia.ddy.ui.my.activity.SetPwdLock9Activity;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.my.inf.IDeviceLock9View;
import com.gallelia.ddy.ui.my.inf.IDeviceLockEnableLockLoad;
import com.gallelia.ddy.ui.welcome.model.PresetManger;
import com.gallelia.ddy.ui.ysj.bean.OrderNoticeInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.AlterDIsOrderResponeInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.DeleteOrederRespone;
import com.gallelia.ddy.ui.ysj.bean.respone.HookLogInfo;
import com.gallelia.ddy.ui.ysj.contract.YSJCloundHomepageContract;
import com.gallelia.ddy.ui.ysj.inf.IFunctionRedCallback;
import com.gallelia.ddy.ui.ysj.inf.IorderdeatilCallback;
import com.gallelia.ddy.ui.ysj.model.YSJCloundHomeModel;
import com.gallelia.ddy.ui.ysj.presenter.YSJCloundHomePagePresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * All state hangs off orderinfo, which the detail response replaces and later actions mutate in
 * place; listeners read it when their result arrives, not when they were created.
 */
public class OrderDetailDialog extends Dialog implements View.OnClickListener {
    /**
     * Used for inflation, resources and every child dialog or activity this one opens.
     */
    private Context mContext;
    private ImageView mClose;
    private TextView mOrderTitle, mDis;
    private ImageView mStart, mAlterDis, mFee;
    private TextView mStart_tv, mAlterDis_tv, mFee_tv;
    private ImageView mImageRestart;//重启
    private ImageView mImageReset;//重置
    private TextView mRestartNmae, mResetName;
    private TextView mRuningtime;
    private TextView mStatus;
    private ImageView mGameImage;
    private View rootView;
    /**
     * Current order; replaced wholesale by a successful detail response, then mutated by lock,
     * remark, restart and reset results.
     */
    private OrderInfoRespone orderinfo;
    /**
     * Created in getDetial during construction, so every later request through it (remark edit,
     * delete, log upload) relies on the constructor having run getDetial first.
     */
    private YSJCloundHomeModel mModel;
    /**
     * Receives getFunctionRed in init, AlterListinfo after a remark edit, and over, Restart or
     * Reset after those actions succeed; it must be non-null before init runs.
     */
    private IorderdeatilCallback mcallback;
    /**
     * Holds the remark typed into AlterDisDialog until the edit request succeeds, when it is
     * copied into orderinfo and the title text.
     */
    private String mdis;
    private View mStartLay, mRestartLay, mResetLay;
    private LinearLayout layoutRecover;
    private TextView tvRecoverTip;
    /**
     * Index of the order in the caller's list; -1 means unknown, and the delete path then skips
     * recording it in Constants.POSITON.
     */
    private int position = -1;
    private View mBtnExtend;
    private View mBtnLog;
    private LinearLayout mLayoutIcon;
    private ImageView mIndexImg;
    private TextView mIndexTv;
    private View dialog_orderearil_mFee_container;
    private RelativeLayout mNetwork;
    /**
     * Status snapshot taken at construction and refreshed by each successful detail load; failure
     * handlers copy it back into orderinfo.OrderStatus to undo a status they set optimistically.
     */
    private int mOrderStues;

    private ImageView mRuninfo, mNotice, mLock, mImgLock;
    private TextView mRuninfo_tv, mNotice_tv, mFresh_tv, mLock_tv;
    private ImageView mFresh;
    /**
     * Captured once in init from the callback's getFunctionRed.
     */
    private Map<String, IFunctionRedCallback.Data> mFunctionRedBackup;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return true;
        }
    });


    /**
     * Call order matters: initData needs the window, init needs mcallback already assigned,
     * setlisten needs the views init found, and getDetial creates mModel that later clicks use.
     * The view shows layout defaults until the detail request returns.
     */
    public OrderDetailDialog(@NonNull Context context, OrderInfoRespone orderinfo, int position, IorderdeatilCallback callback) {
        super(context, R.style.quick_option_dialog);
        this.mContext = context;
        this.orderinfo = orderinfo;
        // Seeds the rollback status before any detail response arrives.
        mOrderStues = orderinfo.OrderStatus;
        mcallback = callback;
        this.position = position;
        initData();
        init();
        setlisten();
        EventBus.getDefault().register(this);
        getDetial();
    }

    /**
     * Holds the single live dialog; set by showDialog and cleared in dismiss so the next
     * showDialog builds a new one.
     */
    public static OrderDetailDialog sOrderDeatilDialog;

    /**
     * Builds a dialog only when none exists. If one is already live, it is shown again with the
     * order, position and callback it was built with, and these arguments are not used.
     */
    public static OrderDetailDialog showDialog(@NonNull Context context, OrderInfoRespone orderinfo, int position, IorderdeatilCallback callback) {

        if (sOrderDeatilDialog == null) {
            sOrderDeatilDialog = new OrderDetailDialog(context, orderinfo, position, callback);
        }
        sOrderDeatilDialog.show();
        return sOrderDeatilDialog;
    }

    /**
     * Anchors the window to the screen bottom at full width and content height, removes decor
     * padding and applies the slide animation style.
     */
    public void initData() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_animation); //添加动画
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
    }


    /**
     * Inflates the layout and caches every view that showView or onClick touches; tapping outside
     * or pressing back cancels the dialog.
     */
    public void init() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_orderdeatil, null);
        setContentView(rootView);
        setCancelable(true); // 点返回键能不能关闭弹窗
        setCanceledOnTouchOutside(true);

        mClose = rootView.findViewById(R.id.icon_close_add_devices);
        mOrderTitle = rootView.findViewById(R.id.index_devices_list_text);
        mDis = rootView.findViewById(R.id.index_devices_text_edit);

        mStatus = rootView.findViewById(R.id.dialog_orderearil_status);

        mStart = rootView.findViewById(R.id.dialog_orderearil_mStart);
        mStartLay = rootView.findViewById(R.id.dialog_orderearil_mStart_layout);

        mFunctionRedBackup = mcallback.getFunctionRed();

        mAlterDis = rootView.findViewById(R.id.dialog_orderearil_mAlterDis);
        mFee = rootView.findViewById(R.id.dialog_orderearil_mFee);
        dialog_orderearil_mFee_container = rootView.findViewById(R.id.dialog_orderearil_mFee_container);
        mGameImage = rootView.findViewById(R.id.dialog_orderearil_Image);
        mRestartLay = rootView.findViewById(R.id.dialog_orderearil_mResatrt_layout);
        mRestartNmae = rootView.findViewById(R.id.dialog_orderearil_mResatrt_name);
        mImageRestart = rootView.findViewById(R.id.dialog_orderearil_mResatrt);
        mResetLay = rootView.findViewById(R.id.dialog_orderearil_mReset_layout);
        mResetName = rootView.findViewById(R.id.dialog_orderearil_mReset_name);
        mImageReset = rootView.findViewById(R.id.dialog_orderearil_mReset);
        mRuningtime = rootView.findViewById(R.id.dialog_orderearil_runningtime);

        mStart_tv = rootView.findViewById(R.id.dialog_orderearil_mStart_tv);
        mAlterDis_tv = rootView.findViewById(R.id.dialog_orderearil_mAlterDis_tv);
        mFee_tv = rootView.findViewById(R.id.dialog_orderearil_mFee_tv);

        mBtnExtend = rootView.findViewById(R.id.index_devices_other_btn_extend);

        mLayoutIcon = (LinearLayout) rootView.findViewById(R.id.dialog_orderearil_icon);
        mIndexImg = (ImageView) rootView.findViewById(R.id.dialog_orderearil_img);
        mIndexTv = (TextView) rootView.findViewById(R.id.dialog_orderearil_txt);


        layoutRecover = (LinearLayout) rootView.findViewById(R.id.index_devices_wait);
        tvRecoverTip = (TextView) rootView.findViewById(R.id.index_devices_wait_text);

        mBtnLog = rootView.findViewById(R.id.index_devices_other_btn_log);
        mNetwork = rootView.findViewById(R.id.index_devices_other_btn_network);
        mLock = rootView.findViewById(R.id.dialog_orderearil_mLock);
        mLock_tv = rootView.findViewById(R.id.dialog_orderearil_mLock_tv);
    }

    /**
     * Red-dot test for order notices: compares the timestamp stored under "Notice_" plus OrderId
     * (or the preset default when none is stored) with the order's NewMsgTimeSpan. Example: stored
     * 100 and NewMsgTimeSpan 150 gives true; stored 150 gives false.
     */
    private boolean isRed() {
        boolean result = false;
        if (orderinfo != null) {
            long timestamp = SPUtils.getInstance().getLong("Notice_" + orderinfo.OrderId, PresetManger.getInstance().getOrderNoticeDefaultTimestamp());
            if (timestamp < orderinfo.NewMsgTimeSpan) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Stores the order's NewMsgTimeSpan under the same key isRed reads, so isRed turns false until
     * a newer message time arrives.
     */
    private void setOrderMsgTime() {
        if (orderinfo != null) {
            SPUtils.getInstance().put("Notice_" + orderinfo.OrderId, orderinfo.NewMsgTimeSpan);
        }
    }

    /**
     * Runs for both dismissDialog and direct calls from the listeners; clearing the static field
     * lets showDialog build a fresh instance, and unregistering stops the event handlers from
     * firing on a closed dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        sOrderDeatilDialog = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Static so listeners and event handlers can close whatever instance is live; it does nothing
     * when none is shown.
     */
    public static void dissmissDialog() {
        if (sOrderDeatilDialog != null) {
            sOrderDeatilDialog.dismiss();
        }
    }

    /**
     * Fetches current order details; mDetaileListener calls showView on success or on transport
     * error, but not when the server answers with a non-1 code.
     */
    public void getDetial() {
        mModel = new YSJCloundHomeModel();
        mModel.sendOrderDetialRequest(mDetaileListener, orderinfo.OrderId);
    }

    /**
     * Redraws everything from orderinfo and can run more than once (after details load and after a
     * lock change). Restart and reset rows start hidden and only some status branches reveal them.
     */
    public void showView() {


        mRestartLay.setVisibility(View.GONE);
        mResetLay.setVisibility(View.GONE);

        // Remaining time comes from RemainingMonthCard formatted by MyTimeUtil into the
        // residue_time_str template.
        mRuningtime.setText(mContext.getString(R.string.residue_time_str,
                MyTimeUtil.getDayAndHourTime(orderinfo.RemainingMonthCard)));

        // Title is prefix + id + optional suffix + "(PhoneName)". Example: null prefix, OrderId
        // 42, suffix "A", PhoneName "P" gives "V- 42A(P)".
        String ordertitle = "";
        if (orderinfo.OrderIdPrefix == null) {
            ordertitle = "V- " + orderinfo.OrderId;
        } else {
            ordertitle = orderinfo.OrderIdPrefix + orderinfo.OrderId;
        }
        if (!TextUtils.isEmpty(orderinfo.OrderIdSuffix)) {
            ordertitle = ordertitle + orderinfo.OrderIdSuffix;
        }

        // Icon and label come from the preset entry for MonthCardType; CardName and NameColor are
        // applied only when non-empty, otherwise the layout's text and color stay.
        DeviceTypeInfo deviceTypeInfo = PresetManger.getInstance().getDeviceTypeInfo(orderinfo.MonthCardType);
        GlideManager.glide(mIndexImg.getContext(), mIndexImg, deviceTypeInfo.SubIcon);
        if (!TextUtils.isEmpty(deviceTypeInfo.CardName)) {
            mIndexTv.setText(deviceTypeInfo.CardName);
        }
        if (!TextUtils.isEmpty(deviceTypeInfo.NameColor)) {
            mIndexTv.setTextColor(Color.parseColor(deviceTypeInfo.NameColor));
        }

        ordertitle = ordertitle + "(" + orderinfo.PhoneName + ")";
        mOrderTitle.setText(ordertitle);
        mDis.setText(orderinfo.OrderRemark);


        // Rebuilt from scratch on each showView so repeated calls do not stack icons; one 16x18 dp
        // icon per extended service with a 4 dp left gap.
        if (orderinfo.ExServiceInfos != null) {
            mLayoutIcon.removeAllViews();
            for (int i = 0; i < orderinfo.ExServiceInfos.size(); i++) {
                ImageView iv = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ConvertUtils.dp2px(16), ConvertUtils.dp2px(18));
                params.setMargins(ConvertUtils.dp2px(4), 0, 0, 0);
                iv.setLayoutParams(params);
                GlideManager.glide(mContext, iv, orderinfo.ExServiceInfos.get(i).ServeicIcon);
                mLayoutIcon.addView(iv);
            }
        }

        // Fee row is hidden for every status.
        dialog_orderearil_mFee_container.setVisibility(View.GONE);

        // Status picks the label, style, drawable and which action rows show. Any value matched by
        // no branch leaves the label and rows as they were.
        if (orderinfo.OrderStatus == 1) {
            mStatus.setTextAppearance(mContext, R.style.index_game_link);
            mStatus.setText(mContext.getString(R.string.index_game_link));
            mStatus.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_link), null, null, null);
        } else if (orderinfo.OrderStatus == 5) {
            mStatus.setTextAppearance(mContext, R.style.index_game_run);
            mStatus.setText(mContext.getResources().getString(R.string.index_game_run));
            mStatus.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_run), null, null, null);
            mGameImage.setImageResource(R.drawable.ic_no_app_lock_index_device_bg);

        } else if (orderinfo.OrderStatus == 7) {
            mStatus.setTextAppearance(mContext, R.style.index_game_run);
            mStatus.setText(mContext.getResources().getString(R.string.index_game_run));
            mStatus.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_run), null, null, null);
            mGameImage.setImageResource(R.drawable.ic_no_app_lock_index_device_bg);
        } else if (orderinfo.OrderStatus == -1) {
            mStatus.setTextAppearance(mContext, R.style.index_game_no_run);
            mStatus.setText(mContext.getResources().getString(R.string.index_game_delete));
            mStatus.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_no_run), null, null, null);

        } else if (orderinfo.OrderStatus == 2 || orderinfo.OrderStatus == 14) {
            if (orderinfo.IsLock) {
                mGameImage.setImageResource(R.drawable.ic_no_index_lock_screen);
            } else {
                //截图
                screenshot();
            }
            mStatus.setTextAppearance(mContext, R.style.index_game_run);
            mStatus.setText(mContext.getResources().getString(R.string.index_game_run));
            mStatus.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_run), null, null, null);
            mRestartLay.setVisibility(View.VISIBLE);
            mResetLay.setVisibility(View.VISIBLE);
            mImageRestart.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_restart_index_add_devices));
            mRestartNmae.setText(R.string.order_detail_restart);
            mResetName.setText(R.string.order_detail_reset);
        } else if (orderinfo.OrderStatus == 3) {
            mStatus.setTextAppearance(mContext, R.style.index_game_link);
            mStatus.setText(mContext.getResources().getString(R.string.index_game_stoping));
            mStatus.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_run), null, null, null);
        } else if (orderinfo.OrderStatus == -2) {
            //维护中
            mStatus.setTextAppearance(mContext, R.style.index_game_maintain);
            mStatus.setText(mContext.getResources().getString(R.string.index_game_maintain));
            mStatus.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_maintain), null, null, null);
        } else if (orderinfo.OrderStatus == 6 || orderinfo.OrderStatus == 4 || orderinfo.OrderStatus == -5
                || orderinfo.OrderStatus == -6
                || orderinfo.OrderStatus == -7
                || orderinfo.OrderStatus == -8) {
            mStatus.setTextAppearance(mContext, R.style.index_game_no_run);
            mStatus.setText(mContext.getResources().getString(R.string.index_game_abnormal));
            mStatus.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_no_run), null, null, null);

            mImageRestart.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_index_phone_start));
            mGameImage.setImageResource(R.drawable.ic_no_normal_index_device_bg);
            mRestartLay.setVisibility(View.VISIBLE);
            mResetLay.setVisibility(View.VISIBLE);
            mRestartNmae.setText(orderinfo.OrderStatus == 4 ? R.string.order_detail_delete : R.string.order_detail_replace);
            mResetName.setText(orderinfo.OrderStatus == 4 ? R.string.order_detail_delete : R.string.order_detail_repair);
        } else if (isOrderRecover(orderinfo.OrderStatus)) {
            mStartLay.setVisibility(View.GONE);
            mGameImage.setVisibility(View.GONE);
            layoutRecover.setVisibility(View.VISIBLE);

            if (getRecoverTipRes(orderinfo.OrderStatus) != 0) {
                tvRecoverTip.setText(getRecoverTipRes(orderinfo.OrderStatus));
            }

            mStatus.setTextAppearance(mContext, R.style.index_game_run);
            mStatus.setText(mContext.getResources().getString(R.string.index_game_run));
            mStatus.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_run), null, null, null);

        } else if (orderinfo.OrderStatus == -4 || orderinfo.OrderStatus == 15) {
            mStartLay.setVisibility(View.GONE);
            mStatus.setTextAppearance(mContext, R.style.index_game_maintain);
            mStatus.setText(mContext.getResources().getString(R.string.status_expire));
            mStatus.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_maintain), null, null, null);
        } else if (orderinfo.OrderStatus == -101 || orderinfo.OrderStatus == -102) {
            dialog_orderearil_mFee_container.setVisibility(View.GONE);
        }
    }

    /**
     * Stays false until the first screenshot arrives, so later screenshot calls keep the previous
     * image instead of flashing the loading placeholder.
     */
    private boolean haveShotImg = false;

    /**
     * Only asks for a capture when the order has a DeviceTcpHost; the capture is requested at
     * 260x470 dp in pixels. A failure is only logged, leaving the placeholder or older image on
     * screen.
     */
    private void screenshot() {
        if (!haveShotImg) {
            GlideManager.glide(getContext(), mGameImage, "", R.drawable.ic_loading_index_device_bg);
        }
        if (!TextUtils.isEmpty(orderinfo.DeviceTcpHost)) {
            DdyDeviceCommandHelper.getInstance().screencap(orderinfo, ConvertUtils.dp2px(260), ConvertUtils.dp2px(470),
                    new DdyDeviceCommandContract.ScreenCap.IView() {
                        @Override
                        public void updateScreenCap(long orderId, byte[] imgByte) {
                            haveShotImg = true;
                            // The capture is rotated 270 degrees and given rounded corners of
                            // radius 10 before display.
                            GlideManager.glide(mContext, mGameImage, imgByte, new GlideManager.AutoRotateTransformationH(BaseApplication.getInstance(), 270f), new GlideRoundTransform(BaseApplication.getInstance(), 10));
                        }

                        @Override
                        public void updateScreenCapFailure(long orderId, DdyDeviceErrorConstants errcode, String msg) {
                            CLog.d(OrderDetailDialog.class.getSimpleName(), "screencap fail: " + msg);
                        }
                    });
        }
    }


    /**
     * Icon and label of each action share one handler, so onClick compares against both ids.
     */
    private void setlisten() {
        mClose.setOnClickListener(this);
        mStart.setOnClickListener(this);
        mAlterDis.setOnClickListener(this);
        mImageRestart.setOnClickListener(this);
        mFee.setOnClickListener(this);

        mStart_tv.setOnClickListener(this);
        mAlterDis_tv.setOnClickListener(this);
        mFee_tv.setOnClickListener(this);

        mRestartNmae.setOnClickListener(this);
        mResetName.setOnClickListener(this);
        mImageReset.setOnClickListener(this);
        mBtnExtend.setOnClickListener(this);
        mBtnLog.setOnClickListener(this);
        mNetwork.setOnClickListener(this);
        mLock.setOnClickListener(this);
        mLock_tv.setOnClickListener(this);
    }

    /**
     * Result of the remark edit. On code 1 the new remark is written to orderinfo, the text view,
     * the caller's callback and OrderManager; any other code only shows the server message when
     * present.
     */
    private IUIDataListener mDataListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object arg0) {
            BaseResultWrapper<AlterDIsOrderResponeInfo> responeInfo = (BaseResultWrapper<AlterDIsOrderResponeInfo>) arg0;
            if (responeInfo != null && responeInfo.code == 1) {
                ToastUtils.showLong(("修改成功"));
                orderinfo.OrderRemark = mdis;
                mDis.setText(mdis);
                mcallback.AlterListinfo(orderinfo.OrderId, mdis);
                OrderManager.getInstance().AlterInfoList(orderinfo, true);
            } else if (responeInfo != null && !TextUtils.isEmpty(responeInfo.msg)) {
                ToastUtils.showLong(responeInfo.msg);
            }
        }

        @Override
        public void uiDataError(Exception exception) {
            ToastUtils.showLong(("修改失败"));
        }
    };

    public View getView() {
        return rootView;
    }

    /**
     * Close is handled before the maintenance guard so it always works; every other action is
     * refused while status is -2. The id checks are separate ifs rather than else-ifs.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mClose.getId()) {
            dissmissDialog();
            return;
        }

        if (orderinfo.OrderStatus == -2) {
            ToastUtils.showLong(("正在维护中,无法操作"));
            return;
        }
        //开始
        if (id == mStart.getId() || id == mStart_tv.getId()) {
            // The dialog closes before starting; orders in a recovery status (11 to 13) get a tip
            // toast instead of a start request.
            UmengStatisticalManager.onEvent(mContext, "10010");
            dissmissDialog();
            if (!showOrderRecover()) {
                OrderManager.getInstance().starOrderAskLock(orderinfo, position, mContext);
            }
        }

        //修改

        if (id == mAlterDis.getId() || id == mAlterDis_tv.getId()) {

            UmengStatisticalManager.onEvent(mContext, "10012");

            // The entered text is stored in mdis before the request, because the success listener
            // reads it later.
            AlterDisDialog.showDialog(getContext(), orderinfo.OrderRemark, orderinfo.IsLock, new IAlterDisCallBack() {

                @Override
                public void callback(String pActivitionCode) {
                    mdis = pActivitionCode;
                    mModel.sendGetRequest(mDataListener, orderinfo.OrderId, pActivitionCode);
                }
            });
        }
        //重启
        if (id == mImageRestart.getId() || id == mRestartNmae.getId()
                || id == mImageReset.getId() || id == mResetName.getId()) {


            // Recovery statuses only get a tip and close; otherwise the branch depends on status
            // and on which of the two buttons was tapped.
            if (showOrderRecover()) {
                dissmissDialog();
            } else if (orderinfo.OrderStatus == 2 || orderinfo.OrderStatus == 14) {
                if (id == mImageRestart.getId() || id == mRestartNmae.getId()) {
                    // Restart needs a confirmation, plus a pattern unlock when the order is
                    // locked; only a successful unlock reaches restartOrder.
                    CommonTipDialogBuilder.showTipDialog(mContext, R.string.restart_tip, new ICommonTipCallBack() {
                        @Override
                        public void onOK() {
                            UmengStatisticalManager.onEvent(mContext, "10014");
                            if (orderinfo.IsLock) {
                                DeviceLock9Dialog.showDialog(mContext, new IDeviceLock9View() {
                                    @Override
                                    public void LockSuccess(String msg) {
                                        DeviceLock9Dialog.dissmissDialog();
                                        restartOrder();
                                    }

                                    @Override
                                    public void LockFail(String msg) {
                                        if (!TextUtils.isEmpty(msg)) {
                                            ToastUtils.showLong(msg);
                                        }
                                    }
                                });
                            } else {
                                restartOrder();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else if (id == mImageReset.getId() || id == mResetName.getId()) {
                    //重置
                    CommonTipDialogBuilder.showTipDialog(mContext, R.string.pop_lock_factory_reset, new ICommonTipCallBack() {
                        @Override
                        public void onOK() {
                            UmengStatisticalManager.onEvent(mContext, "10015");
                            if (orderinfo.IsLock) {
                                DeviceLock9Dialog.showDialog(mContext, new IDeviceLock9View() {
                                    @Override
                                    public void LockSuccess(String msg) {
                                        DeviceLock9Dialog.dissmissDialog();
                                        resetOrder();
                                    }

                                    @Override
                                    public void LockFail(String msg) {
                                        if (!TextUtils.isEmpty(msg)) {
                                            ToastUtils.showLong(msg);
                                        }
                                    }
                                });
                            } else {
                                resetOrder();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            } else if (orderinfo.OrderStatus == 4) {
                // After confirmation, the list position is recorded with FreashType 3 when known,
                // then the delete request goes to mDeleteListener.
                DeleteDeviceDialog.showDialog(getContext(), new IDeleteCallBack() {
                    @Override
                    public void callback() {
                        if (position != -1) {
                            Constants.POSITON = position;
                            OrderManager.getInstance().FreashType = 3;
                        }
                        mModel.sendDeleteRequest(mDeleteListener, orderinfo.OrderId);
                    }
                });
            } else if (orderinfo.OrderStatus == 6 || orderinfo.OrderStatus == -5 || orderinfo.OrderStatus == -6
                    || orderinfo.OrderStatus == -7 || orderinfo.OrderStatus == -8) {
                // For these abnormal statuses the reset-side button runs repair and the
                // restart-side button runs replace, in line with the labels set in showView.
                dissmissDialog();
                if (id == mImageReset.getId() || id == mResetName.getId()) {
                    OrderManager.getInstance().attemptRepair(orderinfo, position, mContext);
                } else {
                    OrderManager.getInstance().replaceOrderAskLock(orderinfo, position, mContext, true);
                }
            }

        }
        if (id == mLock.getId() || id == mLock_tv.getId()) {
            updateOrderLock();
        }
        //续费
        if (id == mFee.getId() || id == mFee_tv.getId()) {
            UmengStatisticalManager.onEvent(mContext, "10013");
            try {
                String payPageUrl = PresetManger.getInstance().getMonthCardRenewPage(orderinfo.OrderId);
                if (TextUtils.isEmpty(PresetManger.getInstance().getMonthCardRenewPage(orderinfo.OrderId))) {
                } else {
                    WXPayEntryActivity.toWXPayEntryActivity(mContext, payPageUrl, "充值续费", 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dissmissDialog();
        }
        //扩展服务
        if (id == mBtnExtend.getId()) {
            UmengStatisticalManager.onEvent(mContext, "10017");
            ExtendServiceActivity.toExtendServiceActivity(mContext, orderinfo.OrderId);
            dissmissDialog();
        }
        //log
        if (id == mBtnLog.getId()) {
            UmengStatisticalManager.onEvent(mContext, "10053");
            uploadLog();
            dissmissDialog();
        }

        if (id == mNetwork.getId()) {
            UmengStatisticalManager.onEvent(mContext, "10078");
            dissmissDialog();

            // Network measurement runs in MeasureDialog with this order's id, card type and device
            // host.
            MeasureDialog dialog = new MeasureDialog(mContext);
            dialog.showDialog(orderinfo.OrderId, orderinfo.MonthCardType, "", orderinfo.DeviceTcpHost);
        }

    }

    /**
     * Sent after SetPwdLock9Activity sets a pattern; this completes the lock toggle that
     * updateOrderLock could not finish without a pattern. The id check ignores events for other
     * orders.
     */
    public void onEventMainThread(final MyEvent.Lock9PwdSetSuccess event) {
        if (event.orderID == orderinfo.OrderId) {
            requestOrderLock();
        }
    }

    /**
     * Closes the dialog when the user logs out.
     */
    public void onEventMainThread(MyEvent.LogoutEvent event) {
        dissmissDialog();
    }

    /**
     * Result of a log query: on code 1 the entries open OrederLogDialog; on transport error the
     * same dialog opens with no entries.
     */
    private IUIDataListener mLogtListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object arg0) {
            BaseResultWrapper<List<HookLogInfo>> responeInfo = (BaseResultWrapper<List<HookLogInfo>>) arg0;
            if (responeInfo != null && responeInfo.code == 1) {
                OrederLogDialog.showDialog(mContext, responeInfo.data, orderinfo);
                CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "获取log成功");
            } else if (responeInfo != null && !TextUtils.isEmpty(responeInfo.msg)) {
                ToastUtils.showLong(responeInfo.msg);
            }
        }

        @Override
        public void uiDataError(Exception exception) {
            CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "获取log失败！");
            OrederLogDialog.showDialog(mContext, null, orderinfo);
        }
    };

    /**
     * Statuses 11, 12 and 13 count as recovery; showView and showOrderRecover both use this test.
     */
    private boolean isOrderRecover(int orderStatus) {
        if (orderStatus == 11 || orderStatus == 12 || orderStatus == 13) {
            return true;
        }
        return false;
    }

    /**
     * 获取伪恢复提示文案
     * @param orderStatus
     * @return
     */
    private int getRecoverTipRes(int orderStatus) {
        // Stays 0 for any status outside 11 to 13, and callers skip setting text or toasting on 0.
        int recoverTipRes = 0;
        if (orderStatus == 11) {
            //优化中
            recoverTipRes = R.string.index_phone_data_loading_optimization;
        } else if (orderStatus == 12) {
            //下载异常
            recoverTipRes = R.string.index_phone_data_loading_exception;
        } else if (orderStatus == 13) {
            //查看充值
            recoverTipRes = R.string.index_phone_data_loading_recharge;
        }
        return recoverTipRes;
    }

    /**
     * On code 1 the response replaces orderinfo and the rollback snapshot before redrawing. Other
     * codes go to checkAndLogout and a toast without redrawing. A transport error redraws from the
     * order passed in.
     */
    private IUIDataListener mDetaileListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object arg0) {
            BaseResultWrapper<OrderInfoRespone> responeInfo = (BaseResultWrapper<OrderInfoRespone>) arg0;
            if (responeInfo != null && responeInfo.code == 1) {
                CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "获取详情成功！");
                orderinfo = responeInfo.data;
                mOrderStues = responeInfo.data.OrderStatus;
                OrderManager.getInstance().AlterInfoList(orderinfo, true);
                showView();
            } else if (responeInfo != null) {
                OrderManager.getInstance().checkAndLogout(responeInfo.code);
                if (!TextUtils.isEmpty(responeInfo.msg)) {
                    ToastUtils.showLong(responeInfo.msg);
                }
            }

        }

        @Override
        public void uiDataError(Exception exception) {
            CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "获取详情失败！");
            showView();
        }
    };

    /**
     * Result of a stop request: success marks status 3, calls over, re-syncs the order and
     * dismisses; a transport error restores the saved status.
     */
    private IUIDataListener mStoptListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object arg0) {
            BaseResultWrapper<DdyOrderStatusAlterRespone> responeInfo = (BaseResultWrapper<DdyOrderStatusAlterRespone>) arg0;
            if (responeInfo != null && responeInfo.code == 1) {
                CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "结束成功！");
                orderinfo.OrderStatus = 3;
                OrderManager.getInstance().AlterInfoList(orderinfo, true);
                mcallback.over();
                OrderManager.getInstance().sendOrderDetialRequest(orderinfo.OrderId, true);
                dismiss();
            } else if (responeInfo != null && !TextUtils.isEmpty(responeInfo.msg)) {
                ToastUtils.showLong(responeInfo.msg);
            }


        }

        @Override
        public void uiDataError(Exception exception) {
            orderinfo.OrderStatus = mOrderStues;
            OrderManager.getInstance().AlterInfoList(orderinfo, true);
            CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "结束失败！");
        }
    };

    /**
     * Same success path as restartOrder's callback; any non-1 code is routed through
     * isAlterOrderError, which shows its own dialogs or toasts.
     */
    private IUIDataListener mRestartListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object arg0) {
            BaseResultWrapper<DdyOrderStatusAlterRespone> responeInfo = (BaseResultWrapper<DdyOrderStatusAlterRespone>) arg0;
            if (responeInfo != null && !isAlterOrderError(responeInfo.code, responeInfo.msg)) {
                CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "重启成功！");
                orderinfo.OrderStatus = 5;//正在重启
                OrderManager.getInstance().AlterInfoList(orderinfo, true);
                mcallback.Restart();
                OrderManager.getInstance().sendOrderDetialRequest(orderinfo.OrderId, true);
                //重启成功后，清除应用安装
                AfterStartOrderMananger.getInstance().ResetUserLocalInstalled(orderinfo.OrderId);
                dismiss();
            }
        }

        @Override
        public void uiDataError(Exception exception) {
            orderinfo.OrderStatus = mOrderStues;
            OrderManager.getInstance().AlterInfoList(orderinfo, true);
            CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "重启失败！");
        }
    };

    /**
     * Returns false only for code 1. Every other code returns true after handling: code 5 offers
     * the pay page, code 10 offers a list refresh with FreashType 4, an order-state conflict or a
     * logout code shows the message, and anything else re-syncs the order and then shows the
     * message.
     */
    private boolean isAlterOrderError(int errorCode, String msg) {
        if (errorCode == 1) {
            return false;
        } else {
            if (errorCode == DdyOrderErrorConstants.DOE_NET_WRAPPER_CODE_5.value()) {
                //时长不足
                NotDurationCardDialog.showDialog(mContext, new IStopCallBack() {

                    @Override
                    public void callback() {
                        try {
                            String payPageUrl = PresetManger.getInstance().getPayPage();
                            // The pay page URL is fetched again for the empty check; when it is
                            // empty no page opens.
                            if (TextUtils.isEmpty(PresetManger.getInstance().getPayPage())) {
                            } else {
                                WXPayEntryActivity.toWXPayEntryActivity(mContext, payPageUrl, "充值续费", 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                return true;
            } else if (errorCode == DdyOrderErrorConstants.DOE_NET_WRAPPER_CODE_10.value()) {
                //时长卡过期
                MonthCardExpireDialog.showDialog(mContext, new IMonthCardExpireCallback() {
                    @Override
                    public void callback() {
                        OrderManager.getInstance().FreashType = 4;
                        OrderManager.getInstance().getGroupOrderListRequest();
                    }
                });
                return true;
            } else {
                if (OrderManager.getInstance().onOrderStateError(errorCode, orderinfo)) {//行为校验, 操作前订单状态发生变化,回刷列表
                    ToastUtils.showLong(msg);
                    return true;
                } else {
                    if (OrderManager.getInstance().checkAndLogout(errorCode)) {//Token 失效登出执行体
                        ToastUtils.showLong(msg);
                        return true;
                    } else {
                        //同步订单
                        OrderManager.getInstance().sendOrderDetialRequest(orderinfo.OrderId, true);
                    }
                }
                ToastUtils.showLong(msg);
                return true;
            }
        }
    }

    /**
     * Same success path as resetOrder's callback; a transport error restores the saved status.
     */
    private IUIDataListener mResetListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object arg0) {
            BaseResultWrapper<DdyOrderStatusAlterRespone> responeInfo = (BaseResultWrapper<DdyOrderStatusAlterRespone>) arg0;
            if (responeInfo != null && !isAlterOrderError(responeInfo.code, responeInfo.msg)) {
                CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "重置成功！");
                orderinfo.OrderStatus = 7;//正在重置
                OrderManager.getInstance().AlterInfoList(orderinfo, true);
                mcallback.Reset();
                OrderManager.getInstance().sendOrderDetialRequest(orderinfo.OrderId, true);
                //重置成功后，清除应用安装
                AfterStartOrderMananger.getInstance().ResetUserLocalInstalled(orderinfo.OrderId);
                dismiss();
            }
        }

        @Override
        public void uiDataError(Exception exception) {
            orderinfo.OrderStatus = mOrderStues;
            OrderManager.getInstance().AlterInfoList(orderinfo, true);
            CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "重置失败！");

        }
    };


    /**
     * Success opens OrederNoticeDialog with the notice; error shows a "no latest notice" toast.
     */
    private YSJCloundHomepageContract.IModel.IOrderNoticeLisener mNoticeListener = new YSJCloundHomepageContract.IModel.IOrderNoticeLisener() {
        @Override
        public void success(OrderNoticeInfo pBaseResultWrapper) {
            OrederNoticeDialog.showDialog(mContext, pBaseResultWrapper);
        }

        @Override
        public void error() {
            ToastUtils.showShort("暂无最新通知");
        }

        @Override
        public void finish() {

        }
    };

    /**
     * On code 1 the order list is reloaded and the dialog closed; other codes only show the
     * message, and transport errors are only logged.
     */
    private IUIDataListener mDeleteListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object arg0) {
            BaseResultWrapper<DeleteOrederRespone> responeInfo = (BaseResultWrapper<DeleteOrederRespone>) arg0;
            if (responeInfo != null && responeInfo.code == 1) {
                //删除设备
                OrderManager.getInstance().getGroupOrderListRequest();
                CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "删除成功");
                dissmissDialog();
            } else if (responeInfo != null && !TextUtils.isEmpty(responeInfo.msg)) {
                ToastUtils.showLong(responeInfo.msg);
            }

        }

        @Override
        public void uiDataError(Exception exception) {
            CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "删除失败！");
        }
    };

    /**
     * Sends a reboot through DdyOrderHelper with the user's UCID and token. On success the order
     * is marked 5 locally, the caller is told, a detail re-sync runs, the record of locally
     * installed apps is reset and the dialog closes.
     */
    private void restartOrder() {
        DdyOrderHelper.getInstance().requestOrderReboot(orderinfo.OrderId, LoginManager.getInstance().getUCID(), "", LoginManager.getInstance().getUserToken(), new DdyOrderContract.Callback() {
            @Override
            public void onSuccess(Object data) {
                CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "重启成功！");
                orderinfo.OrderStatus = 5;//正在重启
                OrderManager.getInstance().AlterInfoList(orderinfo, true);
                mcallback.Restart();
                OrderManager.getInstance().sendOrderDetialRequest(orderinfo.OrderId, true);
                //重启成功后，清除应用安装
                AfterStartOrderMananger.getInstance().ResetUserLocalInstalled(orderinfo.OrderId);
                dismiss();

            }

            @Override
            public void onFail(DdyOrderErrorConstants errcode, String msg) {
                // isAlterOrderError handles the message and is true for every code but 1, so the
                // saved status is restored in all other cases.
                if (isAlterOrderError(errcode.value(), msg)) {
                    orderinfo.OrderStatus = mOrderStues;
                    OrderManager.getInstance().AlterInfoList(orderinfo, true);
                    CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "重启失败！");
                }
            }
        });
    }

    /**
     * Same as restartOrder but calls the reset endpoint and marks status 7.
     */
    private void resetOrder() {
        DdyOrderHelper.getInstance().requestOrderReset(orderinfo.OrderId, LoginManager.getInstance().getUCID(), "", LoginManager.getInstance().getUserToken(), new DdyOrderContract.Callback() {
            @Override
            public void onSuccess(Object data) {
                CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "重置成功！");
                orderinfo.OrderStatus = 7;//正在重置
                OrderManager.getInstance().AlterInfoList(orderinfo, true);
                mcallback.Reset();
                OrderManager.getInstance().sendOrderDetialRequest(orderinfo.OrderId, true);
                //重置成功后，清除应用安装
                AfterStartOrderMananger.getInstance().ResetUserLocalInstalled(orderinfo.OrderId);
                dismiss();
            }

            @Override
            public void onFail(DdyOrderErrorConstants errcode, String msg) {
                if (isAlterOrderError(errcode.value(), msg)) {
                    orderinfo.OrderStatus = mOrderStues;
                    OrderManager.getInstance().AlterInfoList(orderinfo, true);
                    CLog.d(YSJCloundHomePagePresenter.class.getSimpleName(), "重置失败！");
                }
            }
        });
    }

    /**
     * Confirms the toggle first, then shows a loading dialog and checks whether a lock pattern
     * exists. With one, the user draws it and requestOrderLock runs; without one,
     * SetPwdLock9Activity opens and the Lock9PwdSetSuccess event finishes the job.
     */
    private void updateOrderLock() {
        LockTipDialog.showDialog(mContext, orderinfo.IsLock, new ICommonTipCallBack() {
            @Override
            public void onOK() {

                CommSmallLoadingDialog.showDialog(mContext, mContext.getResources().getString(R.string.request_ing));

                DeviceLockManager.getInstance(mContext).deviceLockEnableLockLoad(new IDeviceLockEnableLockLoad() {
                    @Override
                    public void success(boolean isEnableLock) {
                        if (isEnableLock) {
                            //输入
                            DeviceLock9Dialog.showDialog(mContext, new IDeviceLock9View() {
                                @Override
                                public void LockSuccess(String msg) {
                                    DeviceLock9Dialog.dissmissDialog();
                                    requestOrderLock();
                                }

                                @Override
                                public void LockFail(String msg) {
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastUtils.showLong(msg);
                                    }
                                }
                            });
                        } else {
                            //设置锁屏密码
                            SetPwdLock9Activity.toSetPwdLock9Activity(mContext, 0, orderinfo.OrderId);
                        }
                    }

                    @Override
                    public void failed() {
                    }
                }, 0L);
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Asks for the opposite of the current IsLock. On success the returned state is stored, the
     * view is redrawn and the group list reloads with FreashType 4; failure does nothing.
     */
    private void requestOrderLock() {
        CommSmallLoadingDialog.showDialog(mContext, mContext.getResources().getString(R.string.request_ing));
        DeviceLockManager.getInstance(mContext).updateOrderLock(new IDeviceLockEnableLockLoad() {
            @Override
            public void success(boolean isLock) {
                orderinfo.IsLock = isLock;
                showView();
                OrderManager.getInstance().FreashType = 4;
                OrderManager.getInstance().getGroupOrderListRequest();
            }

            @Override
            public void failed() {

            }
        }, orderinfo.OrderId, !orderinfo.IsLock);
    }

    /**
     * Returns true for statuses 11 to 13 after toasting their tip, so callers skip start or
     * restart actions for them.
     */
    private boolean showOrderRecover() {
        if (isOrderRecover(orderinfo.OrderStatus)) {
            if (getRecoverTipRes(orderinfo.OrderStatus) != 0) {
                ToastUtils.showLong(getRecoverTipRes(orderinfo.OrderStatus));
            }
            return true;
        }
        return false;
    }

    /**
     * Chains two device calls: a logcat fetch, then on its success a screenshot upload. Every path
     * ends in commitLog: with the log and image URL, with the log and no image, or with an error
     * text in place of the log.
     */
    private void uploadLog() {
        final LogSubmitDialog logSubmitDialog = LogSubmitDialog.showDialog(mContext);
        DdyDeviceToolHelper.getInstance().logcatDevice(orderinfo, new DdyDeviceCommandContract.Callback<String>() {
            @Override
            public void success(String data) {
                DdyDeviceCommandHelper.getInstance().screenCapUrl(orderinfo, ConvertUtils.dp2px(260), ConvertUtils.dp2px(470), true, new DdyDeviceCommandContract.Callback<String>() {
                    @Override
                    public void success(String imgUrl) {
                        commitLog(orderinfo.OrderId, data, imgUrl, logSubmitDialog);
                    }

                    @Override
                    public void failuer(DdyDeviceErrorConstants errcode, String msg) {
                        commitLog(orderinfo.OrderId, data, "", logSubmitDialog);
                    }
                });

            }

            @Override
            public void failuer(DdyDeviceErrorConstants errcode, String msg) {
                // The error code and message stand in for the log so the submission still records
                // why the log is absent.
                commitLog(orderinfo.OrderId, String.format("code=%s,msg=%s", String.valueOf(errcode), msg), "", logSubmitDialog);
            }
        });
    }

    /**
     * Runs on a new thread because the ping commands block. Both ping outputs go into the error
     * text of the single log record sent. Either upload result calls uploadOk, so the submit
     * dialog is released on failure too.
     */
    private void commitLog(final long OrderId, String logUrl, String screnCapUrl, final LogSubmitDialog logSubmitDialog) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String successEssPing = null;
                String successIpPing = null;
                // The device IP was saved earlier under "encode_ip_" plus the order id; when none
                // is stored, no second ping runs and the record shows an empty IP and a null
                // result.
                String ip = SharepreferenceUtils.getSharedPreferencesToString("encode_ip_" + OrderId, "");
                // Two 64-byte pings half a second apart to a fixed probe host; a null result
                // leaves successEssPing null.
                ShellUtils.CommandResult resultEssPing = ShellUtils.execCmd("ping -c 2 -i 0.5 -s 64 -f  probe.host.example", false);
                if (resultEssPing != null) {
                    successEssPing = resultEssPing.successMsg;
                }
                ShellUtils.CommandResult resultIpPing = null;
                if (!TextUtils.isEmpty(ip)) {
                    // The stored value is converted by SocketHelper.getSocketIP before the pattern
                    // check and the ping.
                    ip = SocketHelper.getSocketIP(ip);
                    // only plain host/IP characters may reach the shell command
                    if (ip != null && ip.matches("[A-Za-z0-9.:\\-]+")) {
                        resultIpPing = ShellUtils.execCmd("ping -c 2 -i 0.5 -s 64 -f  " + ip, false);
                    }
                }
                if (resultIpPing != null) {
                    successIpPing = resultIpPing.successMsg;
                }
                ArrayList<LogsRecordRequest.LogsBean> logsBeans = new ArrayList<LogsRecordRequest.LogsBean>();
                LogsRecordRequest.LogsBean logsBean = new LogsRecordRequest.LogsBean();
                logsBean.OrderId = OrderId;
                logsBean.ErrorMsg = String.format("%s; ping probe.host.example:%s ; ping %s:%s ;", logUrl, successEssPing, ip, successIpPing);
                logsBean.ScreenShot = screnCapUrl;
                logsBeans.add(logsBean);
                mModel.orderLogsRecord(new IUIDataListener() {
                    @Override
                    public void uiDataSuccess(Object data) {
                        logSubmitDialog.uploadOk();
                    }

                    @Override
                    public void uiDataError(Exception error) {
                        logSubmitDialog.uploadOk();
                    }
                }, logsBeans);
            }
        }).start();
    }
}
