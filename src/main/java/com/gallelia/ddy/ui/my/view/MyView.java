package com.gallelia.ddy.ui.my.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.base.utils.MySharepreferenceUtil;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddy.base.utils.Utils;
import com.zalrezo.ddy.jzwh.pptdj.inf.mq.IMqCallBack;
import com.zalrezo.ddy.lib_mq.MqModel;
import com.zalrezo.ddy.thirdlib.UmengStatisticalManager;
import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.bean.AdBaseInfo;
import com.gallelia.ddy.manager.ADManager;
import com.gallelia.ddy.manager.DeviceLockManager;
import com.gallelia.ddy.tools.glide.GlideManager;
import com.gallelia.ddy.tools.utils.BuildUtils;
import com.gallelia.ddy.tools.utils.UpDateVersionUtil;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.dialog.view.DeviceLock9Dialog;
import com.gallelia.ddy.ui.login.activity.LoginActivity;
import com.gallelia.ddy.ui.login.bean.respone.UserInfo;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.my.activity.ContactCustomerServiceActivity;
import com.gallelia.ddy.ui.my.activity.DeviceLockManagerActivity;
import com.gallelia.ddy.ui.my.activity.PatchActivity;
import com.gallelia.ddy.ui.my.activity.PersonalCenterActivity;
import com.gallelia.ddy.ui.my.activity.ReportAppActivity;
import com.gallelia.ddy.ui.my.activity.SettingActivity;
import com.gallelia.ddy.ui.my.dialog.ExchangeCardDialog;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.my.inf.IDeviceLock9View;
import com.gallelia.ddy.ui.my.inf.IDeviceLockEnableLockLoad;
import com.gallelia.ddy.ui.welcome.model.PresetManger;
import com.gallelia.ddy.ui.widget.RoundedImageView;
import com.gallelia.ddy.ui.ysj.activity.MyMessageActivity;

import de.greenrobot.event.EventBus;

/**
 * "My" page panel: it shows the account header, message dots, coupon counts and menu rows, and
 * updates itself from EventBus events while it is attached to a window.
 */
public class MyView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private ImageView mImgSetting;
    private LinearLayout mLlaHead;
    private RoundedImageView mRImgHead;
    private RelativeLayout mRlaSYBZ;
    private RelativeLayout mRlaKF;
    private RelativeLayout mRlaSBS;
    private RelativeLayout mRlaBD;
    //客服未读消息小红点
    private ImageView mImgkfUnreadMsg;

    //未成年模式
    private TextView mTeenModel;
    private RelativeLayout mTeenModelRl;

    //累计领取优惠券，举报
    private RelativeLayout mCollectCouponsRl;
    private RelativeLayout mReport;

    private String mHeadPath;
    private TextView mTxtUserName;
    private TextView mTxtUid;
    private ImageView mImgMsg;
    private MyViewAdPageBannerView mPageBannerView;
    private RelativeLayout mRlaWDTC;//我的套餐
    private RelativeLayout mRlaNetwork;//网络
    private RelativeLayout mRlaGMYSJ;//购买云手机
    private RelativeLayout mRlaKJDHZX;//兑换卡片
    private ImageView mImgVoucherCardNum;

    private TextView tvCouponNum, tvExchangeNum;
    private View vCoupon;
    private View vExchange;

    private AdBaseInfo adBaseInfo;

    /**
     * All three constructors run the same init sequence. initView must run before initListener,
     * because the listeners are bound to views that initView looks up.
     */
    public MyView(Context context) {
        super(context);
        mContext = context;
        initBeforeData();
        initView();
        initData();
        initListener();
    }

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initBeforeData();
        initView();
        initData();
        initListener();
    }

    public MyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initBeforeData();
        initView();
        initData();
        initListener();
    }

    private void initBeforeData() {
    }

    private void initView() {
        // The layout is inflated into this view itself, so every findViewById below depends on ids
        // in view_my.
        LayoutInflater.from(mContext).inflate(R.layout.view_my, this);

        mImgSetting = (ImageView) findViewById(R.id.view_my_img_setting);
        mLlaHead = (LinearLayout) findViewById(R.id.view_my_lla_head);
        mRImgHead = (RoundedImageView) findViewById(R.id.view_my_img_head);
        mRlaSYBZ = (RelativeLayout) findViewById(R.id.view_my_rla_sybz);
        mRlaKF = (RelativeLayout) findViewById(R.id.view_my_rla_kf);
        mRlaSBS = (RelativeLayout) findViewById(R.id.view_my_rla_sbs);
        mRlaBD = (RelativeLayout) findViewById(R.id.view_my_rla_bd);
        mImgkfUnreadMsg = (ImageView) findViewById(R.id.view_my_img_kf_unread_msg);
        mTeenModel = (TextView) findViewById(R.id.view_my_teen_model_tv);
        mTeenModelRl = (RelativeLayout) findViewById(R.id.view_my_teen_model_rl);
        mCollectCouponsRl = (RelativeLayout) findViewById(R.id.view_my_rla_ljzx);
        mReport = (RelativeLayout) findViewById(R.id.view_my_rla_report);
        vCoupon = findViewById(R.id.layout_coupon);
        vExchange = findViewById(R.id.layout_exchange);
        tvCouponNum = (TextView) findViewById(R.id.coupon_num);
        tvExchangeNum = (TextView) findViewById(R.id.exchange_num);

        if (UpDateVersionUtil.isNewVersion())
            mImgSetting.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_head_set_have));
        else
            mImgSetting.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_head_set));

        String headPath = LoginManager.getInstance().getHeadImg();
        // The avatar is only loaded when logged in with a non-empty path. Otherwise the head keeps
        // the layout's image and mHeadPath stays null.
        if (LoginManager.getInstance().isLogin() && !TextUtils.isEmpty(headPath)) {//已经登录
            mHeadPath = headPath;
            GlideManager.glide(mContext, mRImgHead, headPath, R.drawable.ic_person_default);
        }
        mTxtUserName = (TextView) findViewById(R.id.view_my_txt_user_name);
        mTxtUid = (TextView) findViewById(R.id.view_my_txt_uid);
        if (LoginManager.getInstance().isLogin()) {//已经登录
            UserInfo userInfo = LoginManager.getInstance().getInfo();
            mTxtUserName.setText(userInfo.getNickName());
            // Concatenating with "" makes this the CharSequence overload. A bare int would be
            // taken as a string resource id.
            mTxtUid.setText("" + userInfo.RealUCID);
        } else {//未登录
            mTxtUserName.setText(mContext.getString(R.string.onclick_login));
            mTxtUid.setText("");
        }
        mPageBannerView = (MyViewAdPageBannerView) findViewById(R.id.view_my_ad_page_banner_view);
        // The banner starts hidden; adShow shows it when there are ads for a logged-in user.
        mPageBannerView.setVisibility(GONE);
        adShow();
        mRlaWDTC = (RelativeLayout) findViewById(R.id.view_my_rla_mdtc);
        mRlaNetwork = (RelativeLayout) findViewById(R.id.view_network);
        mRlaGMYSJ = (RelativeLayout) findViewById(R.id.view_my_rla_gmysj);
        mRlaKJDHZX = (RelativeLayout) findViewById(R.id.view_my_rla_kjdhzx);
        mImgVoucherCardNum = (ImageView) findViewById(R.id.view_my_img_voucher_card_num);
        mImgMsg = (ImageView) findViewById(R.id.view_my_img_msg);
        // This row is only made visible for that build. Otherwise it keeps whatever visibility the
        // layout gives it.
        if (BuildUtils.isFX2()) {
            mRlaWDTC.setVisibility(VISIBLE);
        }

        // The header message icon reflects the cached user and system message counts from
        // LoginManager. The customer-service dot is driven separately by the MqModel callback
        // below.
        if (LoginManager.getInstance().getUnReadMsgNum() > 0 || LoginManager.getInstance().getUnReadSysMsgNum() > 0) {
            mImgMsg.setImageResource(R.drawable.ic_head_new_have);
        } else {
            mImgMsg.setImageResource(R.drawable.ic_head_new);
        }

        if (LoginManager.getInstance().isLogin()) {
            //判断是否有未读消息
            MqModel.getInstance(mContext).getUnReadMsg(LoginManager.getInstance().getUCID(), new IMqCallBack() {

                @Override
                public void UnReadMsg(int MsgNum) {
                    if (MsgNum > 0) {
                        mImgkfUnreadMsg.setVisibility(VISIBLE);
                    } else {
                        mImgkfUnreadMsg.setVisibility(GONE);
                    }
                }
            });

            // Counts come from LoginManager's cached values. Logged-out users keep the layout's
            // initial text until an event updates them.
            setCouponNum(LoginManager.getInstance().getCouponCardNum(), LoginManager.getInstance().getExchangeCouponCardNum());
        }

        // Teen mode defaults to off when the "teen_model_status" preference was never written.
        setTeenModelStatus(SharepreferenceUtils.getSharedPreferencesToBoolean("teen_model_status", false));
    }

    private void initListener() {
        mImgSetting.setOnClickListener(this);
        mLlaHead.setOnClickListener(this);
        mTxtUserName.setOnClickListener(this);
        mRlaWDTC.setOnClickListener(this);
        mRlaNetwork.setOnClickListener(this);
        mRlaGMYSJ.setOnClickListener(this);
        mRlaKJDHZX.setOnClickListener(this);
        mRlaSYBZ.setOnClickListener(this);
        mRlaKF.setOnClickListener(this);
        mRlaSBS.setOnClickListener(this);
        mRlaBD.setOnClickListener(this);
        mImgMsg.setOnClickListener(this);
        mTeenModelRl.setOnClickListener(this);
        mCollectCouponsRl.setOnClickListener(this);
        mReport.setOnClickListener(this);
        vCoupon.setOnClickListener(this);
        vExchange.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        // This chain covers setting and message. The chain below is separate, but the ids are
        // distinct, so at most one branch runs per click.
        if (v.getId() == R.id.view_my_img_setting) {
            //设置
            UmengStatisticalManager.onEvent(mContext, "30005");
            SettingActivity.toSettingActivity(mContext);
        } else if (v.getId() == R.id.view_my_img_msg) {//消息
            if (LoginManager.getInstance().isLogin()) {//已经登录
                UmengStatisticalManager.onEvent(mContext, "30004");
                // Opening messages counts as reading them. The icon is reset, both counts are
                // zeroed, and the stored user info is cleared and saved again with zero counts.
                // Other listeners are then told to hide their dots.
                mImgMsg.setImageResource(R.drawable.ic_head_new);
                UserInfo userInfo = LoginManager.getInstance().getInfo();
                userInfo.MsgNum = 0;
                userInfo.SysMsgNum = 0;
                LoginManager.getInstance().clearUserInfo();
                SharepreferenceUtils.saveClass(BaseApplication.getInstance(), "share_name_file", "user_Info",
                        userInfo);
                EventBus.getDefault().post(new MyEvent.GoneMyHotDotEvent());
                MyMessageActivity.toMyMessageActivity(mContext, 0);
            } else {//没有登录
                LoginActivity.toLoginActivity(mContext);
            }
        }

        if (v.getId() == R.id.view_my_lla_head) {//我的头像
            UmengStatisticalManager.onEvent(mContext, "20010");
            if (LoginManager.getInstance().isLogin()) {//已经登录
                // mHeadPath may be null or "" when no avatar was loaded. The name passed is
                // whatever the label currently shows.
                PersonalCenterActivity.toPersonalCenterActivity(mContext, mHeadPath, mTxtUserName.getText().toString());
            } else {//没有登录
                LoginActivity.toLoginActivity(mContext);
            }
        } else if (v.getId() == R.id.view_my_txt_user_name) {//头像旁用户名
            if (!LoginManager.getInstance().isLogin()) {//没有登录
                LoginActivity.toLoginActivity(mContext);
            }
        } else if (v.getId() == R.id.view_my_rla_mdtc) {//我的套餐
            UmengStatisticalManager.onEvent(mContext, "30001");
            if (LoginManager.getInstance().isLogin()) {//已经登录
                // Web pages open only when the preset URL is non-empty. Otherwise the tap does
                // nothing beyond the statistics event.
                String mdtc = PresetManger.getInstance().getMyPackagesPage();
                if (!TextUtils.isEmpty(mdtc))
                    WXPayEntryActivity.toWXPayEntryActivity(mContext, mdtc, "我的设备", 0);
            } else {//没有登录
                LoginActivity.toLoginActivity(mContext);
            }
        } else if (v.getId() == R.id.view_my_rla_gmysj) {//购买云手机
            UmengStatisticalManager.onEvent(mContext, "30002");
            if (LoginManager.getInstance().isLogin()) {//已经登录
                String gmysj = PresetManger.getInstance().getPayPage();
                // The page is read twice, once to check and once to open. The checked value and
                // the opened value come from separate calls.
                if (!TextUtils.isEmpty(PresetManger.getInstance().getPayPage()))
                    WXPayEntryActivity.toWXPayEntryActivity(mContext, gmysj, "", 0);
            } else {//没有登录
                LoginActivity.toLoginActivity(mContext);
            }
        } else if (v.getId() == R.id.view_my_rla_sybz) {//使用帮助
            UmengStatisticalManager.onEvent(mContext, "20011");
            String webUrl = PresetManger.getInstance().getHelpPage();
            if (!TextUtils.isEmpty(webUrl))
                WXPayEntryActivity.toWXPayEntryActivity(mContext, webUrl, mContext.getString(R.string.app_user_help), 0);
        } else if (v.getId() == R.id.view_my_rla_kf) {//客服
            UmengStatisticalManager.onEvent(mContext, "30010");
            ContactCustomerServiceActivity.toContactCustomerServiceActivity(mContext, ContactCustomerServiceActivity.MY_VIEW);
        } else if (v.getId() == R.id.view_my_rla_sbs) {//设备锁
            if (!LoginManager.getInstance().isLogin()) {//没有登录
                LoginActivity.toLoginActivity(mContext);
            } else {
                UmengStatisticalManager.onEvent(mContext, "30006");
                // A loading dialog is shown before the lock-state request starts.
                CommSmallLoadingDialog.showDialog(mContext, getResources().getString(R.string.request_ing));
                DeviceLockManager.getInstance(mContext).deviceLockEnableLockLoad(new IDeviceLockEnableLockLoad() {
                                                                                     @Override
                                                                                     public void success(boolean isEnableLock) {
                                                                                         // When the device lock is enabled, the user has to
                                                                                         // pass the pattern dialog before the management
                                                                                         // screen opens. Without a lock it opens directly.
                                                                                         if (isEnableLock) {
                                                                                             DeviceLock9Dialog.showDialog(mContext, new IDeviceLock9View() {
                                                                                                 @Override
                                                                                                 public void LockSuccess(String info) {
                                                                                                     CLog.d(SettingActivity.class.getSimpleName(), "解锁成功！");
                                                                                                     DeviceLockManagerActivity.toDeviceLockActivity(mContext);
                                                                                                     // The pattern dialog is dismissed only on success,
                                                                                                     // so after a failed attempt it stays up for another
                                                                                                     // try.
                                                                                                     DeviceLock9Dialog.dissmissDialog();
                                                                                                 }

                                                                                                 @Override
                                                                                                 public void LockFail(String info) {
                                                                                                     CLog.d(SettingActivity.class.getSimpleName(), "解锁失败！");
                                                                                                 }
                                                                                             });
                                                                                         } else {
                                                                                             DeviceLockManagerActivity.toDeviceLockActivity(mContext);
                                                                                         }
                                                                                     }

                                                                                     @Override
                                                                                     public void failed() {

                                                                                     }
                                                                                 }
                        , 0);
            }
        } else if (v.getId() == R.id.view_my_rla_report) {
            UmengStatisticalManager.onEvent(mContext, "20025");
            if (LoginManager.getInstance().isLogin()) {
                ReportAppActivity.toReportAppActivity(mContext);
            } else {//没有登录
                LoginActivity.toLoginActivity(mContext);
            }
        } else if (v.getId() == R.id.layout_coupon) {
            if (LoginManager.getInstance().isLogin()) {
                String gmysj = PresetManger.getInstance().getCouponRedeemCode();
                if (!TextUtils.isEmpty(gmysj))
                    WXPayEntryActivity.toWXPayEntryActivity(mContext, gmysj, "", 0);
            } else {
                LoginActivity.toLoginActivity(mContext);
            }
        } else if (v.getId() == R.id.layout_exchange) {
            if (LoginManager.getInstance().isLogin()) {
                String gmysj = PresetManger.getInstance().getVoucherCardPage();
                if (!TextUtils.isEmpty(gmysj))
                    WXPayEntryActivity.toWXPayEntryActivity(mContext, gmysj, "", 0);
            } else {
                LoginActivity.toLoginActivity(mContext);
            }
        } else if (v.getId() == R.id.view_my_rla_bd) {
            UmengStatisticalManager.onEvent(mContext, "20027");
            if (LoginManager.getInstance().isLogin()) {
                PatchActivity.toPatchActivity(mContext);
            } else {//没有登录
                LoginActivity.toLoginActivity(mContext);
            }
        } else if (v.getId() == R.id.view_my_rla_ljzx) {
            if (LoginManager.getInstance().isLogin()) {//已经登录
                String gmysj = PresetManger.getInstance().getCollectCoupons();
                if (!TextUtils.isEmpty(gmysj))
                    WXPayEntryActivity.toWXPayEntryActivity(mContext, gmysj, "", 0);
            } else {//没有登录
                LoginActivity.toLoginActivity(mContext);
            }
        } else if (v.getId() == R.id.view_my_rla_kjdhzx) {
            if (LoginManager.getInstance().isLogin()) {//已经登录
                ExchangeCardDialog.showDialog(mContext);
            } else {//没有登录
                LoginActivity.toLoginActivity(mContext);
            }
        }
    }

    /** 登录成功事件 */
    public void onEventMainThread(MyEvent.LoginSuccessEvent event) {
        CLog.d(MyView.class.getSimpleName(), "登陆成功");
        refreshView(event.userInfo);
    }

    /** 获取用户信息成功事件 */
    public void onEventMainThread(MyEvent.GetUserInfoSuccessEvent event) {
        CLog.d(MyView.class.getSimpleName(), "获取用户信息成功");
        refreshView(event.userInfo);
    }

    /** 退出账号事件 */
    public void onEventMainThread(MyEvent.LogoutEvent event) {
        //设置头像
        GlideManager.glide(mContext, mRImgHead, LoginManager.getInstance().isLogin() ? "" : "", R.drawable.ic_person_default);
        mImgMsg.setImageResource(R.drawable.ic_head_new);
        mTxtUserName.setText(mContext.getString(R.string.onclick_login));
        // The UID is hidden rather than cleared. refreshView makes it visible again on the next
        // login.
        mTxtUid.setVisibility(GONE);
        mPageBannerView.setVisibility(GONE);
        mHeadPath = "";
        // Counts are reset to 0. MyShowCouponNum events are ignored while logged out, so the zeros
        // persist.
        setCouponNum(0, 0);
    }

    /** 修改昵称事件 */
    public void onEventMainThread(MyEvent.AmendNick event) {
        // Only the label changes. The cached UserInfo is not touched here.
        mTxtUserName.setText(event.nickName);
    }

    /** 绑定手机号成功事件 */
    public void onEventMainThread(MyEvent.PhoneBingSuccessEvent event) {
        mTxtUserName.setText(LoginManager.getInstance().getInfo().getNickName());
    }

    /** 修改头像完成事件 */
    public void onEventMainThread(MyEvent.AmendHeadFinshEvent event) {
        if (!TextUtils.isEmpty(event.picPath)) {
            mHeadPath = event.picPath;
            GlideManager.glide(mContext, mRImgHead, mHeadPath, R.drawable.ic_person_default);
        }
    }

    /** 新优惠券提示事件 */
    public void onEventMainThread(MyEvent.MyCouponNew event) {
        // Registration is sticky, so this event can arrive on attach even if it was posted
        // earlier. It is removed once handled so that a later reattach does not show the dot
        // again.
        mImgVoucherCardNum.setVisibility(event.bNew ? VISIBLE : GONE);
        EventBus.getDefault().removeStickyEvent(event);
    }

    public void onEventMainThread(MyEvent.TeenModelClose event) {
        // Despite the event name, isOpen is applied as given, so the event can also switch the
        // label to on.
        setTeenModelStatus(event.isOpen);
    }

    public void onEventMainThread(MyEvent.MyShowCouponNum event) {
        // Counts from this event are applied only while logged in, so a late response after logout
        // cannot overwrite the reset zeros.
        if (event.responeInfo != null && LoginManager.getInstance().isLogin()) {
            setCouponNum(event.responeInfo.CouponCountCardNum, event.responeInfo.ExchangeCouponCardNum);
        }
    }

    private void setCouponNum(int couponNum, int exchangeNum) {
        // String.valueOf is needed because setText(int) would treat the count as a resource id.
        tvCouponNum.setText(String.valueOf(couponNum));
        tvExchangeNum.setText(String.valueOf(exchangeNum));
    }

    private void setTeenModelStatus(boolean isOpen) {
        if (isOpen)
            mTeenModel.setText("开启");
        else
            mTeenModel.setText("未开启");
    }

    /**
     * Subscription lives only while attached. Registering sticky replays the latest posted sticky
     * event of each handled type, for example MyCouponNew, right away.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This pairs with the register in onAttachedToWindow, so a detached view no longer
        // receives events.
        EventBus.getDefault().unregister(this);
    }

    private void adShow() {
        // All three conditions must hold: logged in, a non-empty ad list, and the advert
        // preference set (it defaults to false).
        if (LoginManager.getInstance().isLogin()
                && !Utils.isCollectionEmpty(ADManager.getInstance().getMyvieweAd())
                && MySharepreferenceUtil.getSharePreBoolean(mContext, "share_name_file", "SHARE_FILE_NAME_FOR_ADVERT", false)) {

            int ssize = ADManager.getInstance().getMyvieweAd().size();
            // The last ad in the list is taken. With 3 ads that is index 2, and the empty check
            // above keeps the index at 0 or more.
            adBaseInfo = ADManager.getInstance().getMyvieweAd().get(ssize  - 1);
            mPageBannerView.setVisibility(VISIBLE);
        }
    }
    

    /**
     * Runs after a login or a user-info fetch. It re-derives the header from the given UserInfo
     * and the LoginManager caches.
     */
    private void refreshView(UserInfo userInfo) {
        CLog.d(MyView.class.getSimpleName(), "登陆成功:刷新界面---userinfo:" + userInfo);
        if (userInfo != null) {
            if (LoginManager.getInstance().getUnReadMsgNum() > 0 || LoginManager.getInstance().getUnReadSysMsgNum() > 0) {
                mImgMsg.setImageResource(R.drawable.ic_head_new_have);
            } else {
                mImgMsg.setImageResource(R.drawable.ic_head_new);
            }
            // An empty Avatar keeps the previous image and mHeadPath.
            if (!TextUtils.isEmpty(userInfo.Avatar)) {
                CLog.d(MyView.class.getSimpleName(), "登陆成功:头像刷新成功---userinfo:" + userInfo.toString());
                mHeadPath = userInfo.Avatar;
                GlideManager.glide(mContext, mRImgHead, mHeadPath, R.drawable.ic_person_default);
            }

            // The voucher dot follows VoucherCardNum here. It can also be toggled by MyCouponNew.
            if (userInfo.VoucherCardNum > 0) {//有代金券时显示小红点
                mImgVoucherCardNum.setVisibility(VISIBLE);
            } else {
                mImgVoucherCardNum.setVisibility(GONE);
            }

            //判断是否有未读消息
            MqModel.getInstance(mContext).getUnReadMsg(LoginManager.getInstance().getUCID(), new IMqCallBack() {

                @Override
                public void UnReadMsg(int MsgNum) {
                    if (MsgNum > 0) {
                        mImgkfUnreadMsg.setVisibility(VISIBLE);
                    } else {
                        mImgkfUnreadMsg.setVisibility(GONE);
                    }
                }
            });

            // Posted on every refresh, so listeners hide their dots even when counts above are
            // non-zero.
            EventBus.getDefault().post(new MyEvent.GoneMyHotDotEvent());
            mTxtUserName.setText(userInfo.getNickName());
            mTxtUid.setText("" + userInfo.RealUCID);
            mTxtUserName.setVisibility(View.VISIBLE);
            // Both labels are forced visible because logout hides the UID.
            mTxtUid.setVisibility(View.VISIBLE);

            setCouponNum(userInfo.CouponCardNum, userInfo.ExchangeCouponCardNum);
            // The ad is re-picked now that login state and the ad list may have changed.
            adShow();
        }
    }
}
