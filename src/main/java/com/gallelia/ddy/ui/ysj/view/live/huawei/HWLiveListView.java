/*
 * Builds the side-menu overlay shown over the live device screen: top and bottom bars, an order
 * panel that hosts a LiveHomeViewPagerView, and a stream-rate panel for picking video quality. The
 * constructor inflates and binds the views, reads the current quality from the host activity's
 * presenter to label the clarity button, then wires the click handlers. Quality state is split
 * between the qualityDefinition field and the shared preference "video_rate_is_auto", and every
 * label and highlight method reads both. While attached, the view listens on the default EventBus
 * for ping, list-close and control-visibility events. setUIType picks which bars and panel show
 * and, in landscape, rotates the content column using screen sizes cached by setScreenXY.
 */
package com.gallelia.ddy.ui.ysj.view.live.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.ConvertUtils;
import com.zalrezo.ddy.base.util.SPUtils;
import com.zalrezo.ddy.base.util.SizeUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.NiceUtil;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddy.media.beaninner.MWYSdkBean;
import com.zalrezo.ddy.thirdlib.UmengStatisticalManager;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddysdk.order.base.manager.EncodeServiceManager;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.ui.clipboard.widght.ClipboardDialog;
import com.gallelia.ddy.ui.live.listview.LiveHomeViewPagerView;
import com.gallelia.ddy.ui.manage.event.ManageEvent;
import com.gallelia.ddy.ui.measure.dialog.MeasureDialog;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.ysj.contract.QualityDefinition;
import com.gallelia.ddy.ui.ysj.event.LiveEvent;
import com.gallelia.ddy.ui.ysj.presenter.live.huawei.HWLiveUIHelper;
import com.gallelia.ddy.yun.HuaWeiLiveActivity;
import com.gallelia.ddy.yun.HuaWeiLiveActivityConstract;
import com.gallelia.ddy.yun.HuaWeiLiveActivityPresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Several handlers cast getParent() to RelativeLayout, so this view must sit directly under a
 * RelativeLayout before any of them run.
 */
public class HWLiveListView extends FrameLayout {

    /**
     * Modes for setUIType: UI_DEFAULT shows both bars and the mode switch with the order panel,
     * UI_ORDER_LIST hides them and shows the order panel, UI_QUALITY hides them and shows the
     * stream-rate panel; any other value changes no visibility and only moves the view to 0,0.
     */
    public static final int UI_DEFAULT = 1;
    public static final int UI_ORDER_LIST = 2;
    public static final int UI_QUALITY = 3;

    private LinearLayout container;
    private LinearLayout contentContainer;
    private LinearLayout qualityView;

    /**
     * orderPanel and streamRatePanel are alternatives: showOrderPanel and showQualityView each
     * make one VISIBLE and the other GONE.
     */
    private View orderPanel;

    private View modeContainer;
    private TextView modeSwitch;
    private View topBarLayout;
    private View bottomBarLayout;

    private TextView rate1080;
    private TextView rate720;
    private TextView rate480;
    private TextView rate360;
    private TextView rateAuto;

    private View streamRatePanel;

    private int visible = 0;
    private TextView iv_home_txt;
    private TextView iv_clarity_txt;
    private TextView iv_back_txt;
    private TextView iv_upload_txt;
    private LinearLayout network;
    private TextView showPing;
    private FrameLayout mLayoutContent;
    private LiveHomeViewPagerView mViewPager;
    /**
     * Last manual quality; starts as Standard and is replaced by the presenter's value in initData
     * and by the four fixed-rate buttons. Choosing auto leaves it untouched, since auto is stored
     * only in the preference.
     */
    private QualityDefinition qualityDefinition = QualityDefinition.Standard;

    private int uiType;
    private long startTime = 0L;
    private long endTime = 0L;

    private boolean isMove;
    private float mLastX;
    private float mLastY;
    private float tx = 0;
    private float ty = 0;
    /**
     * Filled by setScreenXY; mMaxLenth and mMinLenth hold the long and short screen sides, so the
     * landscape math in setUIType does not depend on which way the screen is currently turned.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    private int mContentWidth;
    private int mMaxLenth;
    private int mMinLenth;
    /**
     * Fixed at construction; picks the rotated landscape layout in setUIType.
     */
    private boolean bIsLand;

    /**
     * initView must run first, because initData's resetView and every handler in initListener use
     * the views it binds.
     */
    public HWLiveListView(Context context, boolean bIsLand) {
        super(context);
        this.bIsLand = bIsLand;
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        iv_back_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatisticalManager.onEvent(v.getContext(),
                        "50004");
                // The cast assumes the context is a HuaWeiLiveActivity; the analytics event is
                // sent before the activity is asked to quit.
                HuaWeiLiveActivity activity = (HuaWeiLiveActivity) getContext();
                if (activity != null) {
                    activity.quitActivity(false);
                }
            }
        });
        iv_home_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatisticalManager.onEvent(v.getContext(),
                        "50005");
                // addOperaView hands back a visibility code: 0 equals View.VISIBLE and 8 equals
                // View.GONE. The button label then offers the opposite action, and the preference
                // records the state so setKeyboardView restores the same label later. Any other
                // code changes nothing.
                int visible = HWLiveUIHelper.addOperaView(getContext(),
                        (RelativeLayout) getParent());
                if (visible == 0) {
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.images_ic_left_nav_keyboard_hide);
                    // setCompoundDrawables draws a drawable at its current bounds, so bounds are
                    // set to the intrinsic minimum size first; without this the icon would have
                    // empty bounds.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    iv_home_txt.setCompoundDrawables(null, drawable, null,
                            null);
                    iv_home_txt.setText(R.string.text_keyboard_hide);
                    // 虚拟键盘 显示或者隐藏
                    SharepreferenceUtils.setSharePreferencesToBoolean(
                            "VIRTUAL_KEY_BOARD_SHOW_OR_HIDE",
                            true);
                } else if (visible == 8) {
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.images_ic_left_nav_keyboard);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    iv_home_txt.setCompoundDrawables(null, drawable, null,
                            null);
                    iv_home_txt.setText(R.string.text_keyboard);
                    // 虚拟键盘 显示或者隐藏
                    SharepreferenceUtils.setSharePreferencesToBoolean(
                            "VIRTUAL_KEY_BOARD_SHOW_OR_HIDE",
                            false);
                }
            }
        });
        iv_clarity_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatisticalManager.onEvent(v.getContext(),"50002");
                // Each tap flips between the order panel and the stream-rate panel.
                changePanel();
            }
        });

        iv_upload_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatisticalManager.onEvent(v.getContext(),
                        "50003");
                HuaWeiLiveActivity activity = (HuaWeiLiveActivity) getContext();
                // The SDK bean is read before finish() and stays null when there is no activity;
                // the upload screen is then started through an event carrying that bean.
                MWYSdkBean mwySdkBean = null;
                if (activity != null) {
                    mwySdkBean = activity.getSdkBean();
                    activity.finish();
                }
                EventBus.getDefault().post(
                        new ManageEvent.StartUploadApkActivity(mwySdkBean));
            }
        });
        // The saved clipboard slots, whose texts go to the phone shown here.
        findViewById(R.id.iv_clipboard_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new dialog on each tap; nothing is kept on this view.
                new ClipboardDialog(getContext()).show();
            }
        });
        network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatisticalManager.onEvent(v.getContext(),
                        "50022");
                // Finds the order in OrderManager whose OrderId equals the current SDK bean's. The
                // loop does not break, so the last matching entry's MonthCardType wins, and type
                // stays 0 when nothing matches. The dialog then gets the order id, that type, the
                // testing URL from EncodeServiceManager, and the device host.
                HuaWeiLiveActivity activity = (HuaWeiLiveActivity) getContext();
                if (activity != null) {
                    MWYSdkBean mwySdkBean = activity.getSdkBean();
                    ArrayList<OrderInfoRespone> infolist = OrderManager
                            .getInstance().getInfolist();
                    int type = 0;
                    for (int i = 0; i < infolist.size(); i++) {
                        if (infolist.get(i).OrderId == mwySdkBean.OrderId) {
                            type = infolist.get(i).MonthCardType;
                        }
                    }
                    MeasureDialog dialog = new MeasureDialog(v.getContext());
                    dialog.showDialog(mwySdkBean.OrderId, type, EncodeServiceManager.getInstance().getTestingUrl(), mwySdkBean.DeviceHost);
                }
            }
        });
        modeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatisticalManager.onEvent(v.getContext(),
                        "50006");

                // Shows the profession view, removes the control view by its simple class name,
                // and makes sure the operation view is visible. If it reported 8 (GONE), one
                // addOperaView call brings it back and the preference is set to true. The earlier
                // calls all go through getParent(), so removing this list view is done last.
                HWLiveUIHelper.showProfessionView(true,
                        (RelativeLayout) getParent());
                HWLiveUIHelper.removeView((RelativeLayout) getParent(),
                        HWLiveControlView.class.getSimpleName());
                if (HWLiveUIHelper.getOperaViewVisible((RelativeLayout) getParent()) == 8) {
                    HWLiveUIHelper.addOperaView(getContext(),
                            (RelativeLayout) getParent());
                    SharepreferenceUtils
                            .setSharePreferencesToBoolean(
                                    "VIRTUAL_KEY_BOARD_SHOW_OR_HIDE",
                                    true);
                }
                HWLiveUIHelper.removeListView((RelativeLayout) getParent());
            }
        });

        // A tap on the outer container dismisses the whole overlay.
        container.setOnClickListener(hideListViewListener);

        // All five rate buttons share one listener, which tells them apart by view id.
        rate1080.setOnClickListener(rateChangeListener);
        rate720.setOnClickListener(rateChangeListener);
        rate480.setOnClickListener(rateChangeListener);
        rate360.setOnClickListener(rateChangeListener);
        rateAuto.setOnClickListener(rateChangeListener);
    }

    /**
     * The auto preference takes priority over the field. Otherwise the field maps to one icon and
     * label. A null field matches no branch and leaves the label as it was, unlike resetView,
     * which falls back to the normal label.
     */
    private void setQualityDefinition() {
        if (SPUtils.getInstance().getBoolean("video_rate_is_auto")) {
            Drawable drawable = getResources().getDrawable(
                    R.drawable.images_ic_left_nav_high_auto);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            iv_clarity_txt.setCompoundDrawables(null, drawable, null, null);
            iv_clarity_txt.setText(R.string.my_devices_list_dpi_text_auto);
        } else if (qualityDefinition == QualityDefinition.SupHigh) {
            Drawable drawable = getResources().getDrawable(
                    R.drawable.images_ic_left_nav_super_definition);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            iv_clarity_txt.setCompoundDrawables(null, drawable, null, null);
            iv_clarity_txt.setText(R.string.text_super_definition);
        } else if (qualityDefinition == QualityDefinition.High) {
            Drawable drawable = getResources().getDrawable(
                    R.drawable.images_ic_left_nav_high_definition);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            iv_clarity_txt.setCompoundDrawables(null, drawable, null, null);
            iv_clarity_txt.setText(R.string.text_definition);
        } else if (qualityDefinition == QualityDefinition.Fluent) {
            Drawable drawable = getResources().getDrawable(
                    R.drawable.images_ic_left_nav_high_fluency);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            iv_clarity_txt.setCompoundDrawables(null, drawable, null, null);
            iv_clarity_txt.setText(R.string.text_fluency);
        } else if (qualityDefinition == QualityDefinition.Standard) {
            Drawable drawable = getResources().getDrawable(
                    R.drawable.images_ic_left_nav_high_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            iv_clarity_txt.setCompoundDrawables(null, drawable, null, null);
            iv_clarity_txt.setText(R.string.text_normal);
        }
    }

    private void changePanel() {
        // Example: with the order panel showing, a first tap opens the quality view and refreshes
        // its highlight; a second tap hides it and shows the order panel again.
        if (orderPanel.getVisibility() == VISIBLE) {
            showQualityView();
        } else {
            streamRatePanel.setVisibility(GONE);
            orderPanel.setVisibility(VISIBLE);
        }
    }

    View.OnClickListener hideListViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HWLiveUIHelper.removeListView((RelativeLayout) getParent());
        }
    };

    /**
     * Example: tapping rate720 sets High, stores auto as false, highlights rate720, relabels the
     * clarity button, removes the overlay, posts ChangeVideoQuality(High) and shows a toast.
     * Tapping rateAuto stores true, keeps the last manual quality and posts no event. An unknown
     * id is treated like auto.
     */
    View.OnClickListener rateChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isAutoRate = false;
            String typeName = "自动";
            switch (v.getId()) {
            case R.id.rate1080:
                qualityDefinition = QualityDefinition.SupHigh;
                typeName = "超清 1080P";
                break;
            case R.id.rate720:
                qualityDefinition = QualityDefinition.High;
                typeName = "高清 720P";
                break;
            case R.id.rate480:
                qualityDefinition = QualityDefinition.Standard;
                typeName = "普通 480P";
                break;
            case R.id.rate360:
                qualityDefinition = QualityDefinition.Fluent;
                typeName = "流畅 360P";
                break;
            case R.id.rateAuto:
                isAutoRate = true;
                typeName = "自动";
                break;
            default:
                isAutoRate = true;
                break;
            }
            // Written before initStreamRate and setQualityDefinition, because both read this
            // preference to decide what to show.
            SPUtils.getInstance().put("video_rate_is_auto", isAutoRate);
            initStreamRate();
            setQualityDefinition();
            // Reuses the dismiss listener, so choosing a rate also removes the overlay from its
            // parent; this runs after the labels are refreshed.
            hideListViewListener.onClick(v);
            // Only a fixed rate is announced; a switch to auto sends no quality event.
            if (!isAutoRate) {
                EventBus.getDefault().post(
                        new LiveEvent.ChangeVideoQuality(qualityDefinition));
            }
            ToastUtils.showShort(String.format("已切换至%s", typeName));
        }
    };

    /**
     * Clears all five buttons, then selects at most one: rateAuto when the preference is set,
     * otherwise the button matching the field. With a null field and auto off, none stays
     * selected.
     */
    private void initStreamRate() {
        resetRateView();
        boolean isAutoRate = SPUtils.getInstance().getBoolean(
                "video_rate_is_auto");
        if (isAutoRate) {
            rateAuto.setSelected(true);
        } else {
            if (qualityDefinition == QualityDefinition.SupHigh) {
                rate1080.setSelected(true);
            } else if (qualityDefinition == QualityDefinition.High) {
                rate720.setSelected(true);
            } else if (qualityDefinition == QualityDefinition.Standard) {
                rate480.setSelected(true);
            } else if (qualityDefinition == QualityDefinition.Fluent) {
                rate360.setSelected(true);
            }
        }
    }

    private void resetRateView() {
        rate1080.setSelected(false);
        rate720.setSelected(false);
        rate480.setSelected(false);
        rate360.setSelected(false);
        rateAuto.setSelected(false);
    }

    /**
     * The preference defaults to true when unset, so the first showing offers the hide-keyboard
     * action; the null check lets this run even if the layout lacks the button.
     */
    private void setKeyboardView() {
        boolean showOrHideVirtualKeyBoard = SharepreferenceUtils
                .getSharedPreferencesToBoolean(
                        "VIRTUAL_KEY_BOARD_SHOW_OR_HIDE",
                        true);
        if (iv_home_txt != null) {
            if (showOrHideVirtualKeyBoard) {
                Drawable drawable = getResources().getDrawable(
                        R.drawable.images_ic_left_nav_keyboard_hide);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                iv_home_txt
                        .setCompoundDrawables(null, drawable, null, null);
                iv_home_txt.setText(R.string.text_keyboard_hide);
            } else {
                Drawable drawable = getResources().getDrawable(
                        R.drawable.images_ic_left_nav_keyboard);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                iv_home_txt
                        .setCompoundDrawables(null, drawable, null, null);
                iv_home_txt.setText(R.string.text_keyboard);
            }
        }
    }

    private void initData() {
        // scanForActivity resolves the host activity from the context. Only when the presenter is
        // the concrete HuaWeiLiveActivityPresenter is its quality applied through resetView.
        // Otherwise qualityDefinition stays Standard, and neither the clarity nor the keyboard
        // label is set at construction.
        Activity activity = NiceUtil.scanForActivity(getContext());
        if (activity instanceof HuaWeiLiveActivity) {
            HuaWeiLiveActivityConstract.IPresenter presenter = ((HuaWeiLiveActivity) activity)
                    .getHuaWeiLiveActivityPresenter();
            if (presenter instanceof HuaWeiLiveActivityPresenter) {
                QualityDefinition definition = presenter
                        .getQualityDefinition();
                resetView(definition);
            }
        }
    }

    private void initView() {
        int layoutID = R.layout.view_live_list_huawei;

        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout and the
        // findViewById calls below search it.
        LayoutInflater.from(getContext()).inflate(layoutID, this, true);
        container = (LinearLayout) findViewById(R.id.container);
        contentContainer = (LinearLayout) findViewById(R.id.contentContainer);
        qualityView = (LinearLayout) findViewById(R.id.qualityView);

        orderPanel = findViewById(R.id.orderPanel);

        modeContainer = findViewById(R.id.modeContainer);
        modeSwitch = (TextView) findViewById(R.id.modeSwitch);
        topBarLayout = findViewById(R.id.topBarLayout);
        bottomBarLayout = findViewById(R.id.bottomBarLayout);

        rate1080 = (TextView) findViewById(R.id.rate1080);
        rate720 = (TextView) findViewById(R.id.rate720);
        rate480 = (TextView) findViewById(R.id.rate480);
        rate360 = (TextView) findViewById(R.id.rate360);
        rateAuto = (TextView) findViewById(R.id.rateAuto);

        streamRatePanel = findViewById(R.id.streamRatePanel);

        iv_home_txt = (TextView) findViewById(R.id.iv_home_txt);
        iv_clarity_txt = (TextView) findViewById(R.id.iv_clarity_txt);
        iv_back_txt = (TextView) findViewById(R.id.iv_back_txt);
        iv_upload_txt = (TextView) findViewById(R.id.iv_upload_txt);
        network = (LinearLayout) findViewById(R.id.left_network);
        showPing = (TextView) findViewById(R.id.showPing);

        mLayoutContent = (FrameLayout) findViewById(R.id.layout_content);
        // The pager is built in code and added only when the layout has layout_content; the log
        // line records the result of that lookup.
        mViewPager = new LiveHomeViewPagerView(getContext());
        Log.e("HWLiveListView","initView: " +mLayoutContent );
        if (mLayoutContent != null){
            mLayoutContent.addView(mViewPager);
        }


        // With orders present, the pager is 66dp tall per order; for example, 3 orders give 198dp
        // converted to pixels. This reads the FrameLayout params the pager received from addView.
        if (OrderManager.getInstance().getInfolist().size()!=0){
            FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
            linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            linearParams.height = ConvertUtils.dp2px(66)* OrderManager.getInstance().getInfolist().size();
            mViewPager.setLayoutParams(linearParams);
        }

        // Caches the screen sides and content width that setUIType needs for its landscape
        // placement.
        setScreenXY();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // The view asks to fill its parent in both directions.
        setLayoutParams(layoutParams);
    }

    /**
     * 获取 宽度 和 高度 ，用于 onConfig 锁屏屏幕 适配宽高
     */
    public void setScreenXY() {
        // Example: on a 1080x2340 display, mMaxLenth is 2340 and mMinLenth is 1080 in either
        // orientation; mContentWidth is 268dp in pixels, 804 at 3x density.
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        mContentWidth= SizeUtils.dp2px(268);
        mMaxLenth=Math.max(mScreenWidth, mScreenHeight);
        mMinLenth=Math.min(mScreenWidth, mScreenHeight);

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the cached sizes are refreshed; a layout already placed by setUIType is not moved
        // until setUIType is called again.
        repeatLocationLayout();
    }

    private void repeatLocationLayout() {
        setScreenXY();
    }

    /**
     * Handlers named onEventMainThread are delivered by this EventBus on the main thread, and only
     * between the register in onAttachedToWindow and the unregister in onDetachedFromWindow.
     */
    public void onEventMainThread(LiveEvent.LiveControlVisibleEvent event) {
        visible = 8;
    }

    public void onEventMainThread(LiveEvent.ListViewEvent event) {
        // A list-close event removes this overlay from its RelativeLayout parent.
        HWLiveUIHelper.removeListView((RelativeLayout) getParent());
    }

    public void onEventMainThread(MyEvent.PingShow event) {
        // The average ping is cut at its first '.': for example, "85.3" becomes "85", which is 85.
        // Values under 70 get the first style and icon, values over 200 the third, and anything
        // from 70 to 200 inclusive the middle one. The text then reads net_delay followed by
        // "85ms".
        String ping = event.avg;
        if (showPing != null) {
            showPing.setVisibility(View.VISIBLE);
            String pingString = ping.substring(0, ping.indexOf("."));
            int pingInt = Integer.valueOf(pingString);
            if (pingInt < 70) {
                showPing.setTextAppearance(
                        getContext(),
                        R.style.my_devices_list_bottom_time);
                showPing.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_run, 0, 0, 0);
            } else if (pingInt > 200) {
                showPing.setTextAppearance(
                        getContext(),
                        R.style.my_devices_list_bottom_time_400);
                showPing.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_no_run, 0, 0, 0);
            } else {
                showPing.setTextAppearance(
                        getContext(),
                        R.style.my_devices_list_bottom_time_200);
                showPing.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_link, 0, 0, 0);
            }
            showPing.setText(getResources().getString(
                    R.string.net_delay)
                    + pingString + "ms");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribes the pager and leaves the EventBus; the isRegistered check limits unregister
        // to a view that did register.
        if (mViewPager != null){
            mViewPager.unsubcriber();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers on every attach, paired with the unregister on detach, so events stop reaching
        // a removed overlay.
        EventBus.getDefault().register(this);
    }

    public QualityDefinition getDefinition() {
        return qualityDefinition;
    }

    /**
     * Refreshes the keyboard label, then stores the definition, even when it is null. With auto
     * on, the auto label wins. Otherwise a null definition leaves the clarity label unchanged, and
     * any value other than SupHigh, High or Fluent, Standard included, gets the normal label. The
     * null checks let this run before or without the bound views.
     */
    public void resetView(QualityDefinition definition) {
        setKeyboardView();
        qualityDefinition = definition;
        boolean isAutoRate = SPUtils.getInstance().getBoolean(
                "video_rate_is_auto");
        if (isAutoRate && iv_clarity_txt != null) {
            Drawable drawable = getResources().getDrawable(
                    R.drawable.images_ic_left_nav_high_auto);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            iv_clarity_txt.setCompoundDrawables(null, drawable, null, null);
            iv_clarity_txt.setText(R.string.my_devices_list_dpi_text_auto);
        } else if (definition != null && iv_clarity_txt != null) {
            if (definition == QualityDefinition.SupHigh) {
                Drawable drawable = getResources().getDrawable(
                        R.drawable.images_ic_left_nav_super_definition);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                iv_clarity_txt.setCompoundDrawables(null, drawable, null, null);
                iv_clarity_txt.setText(R.string.text_super_definition);
            } else if (definition == QualityDefinition.High) {
                Drawable drawable = getResources().getDrawable(
                        R.drawable.images_ic_left_nav_high_definition);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                iv_clarity_txt.setCompoundDrawables(null, drawable, null, null);
                iv_clarity_txt.setText(R.string.text_definition);
            } else if (definition == QualityDefinition.Fluent) {
                Drawable drawable = getResources().getDrawable(
                        R.drawable.images_ic_left_nav_high_fluency);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                iv_clarity_txt.setCompoundDrawables(null, drawable, null, null);
                iv_clarity_txt.setText(R.string.text_fluency);
            } else {
                Drawable drawable = getResources().getDrawable(
                        R.drawable.images_ic_left_nav_high_normal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                iv_clarity_txt.setCompoundDrawables(null, drawable, null, null);
                iv_clarity_txt.setText(R.string.text_normal);
            }
        }
    }

    /**
     * Null checks let this run even if the layout lacks either panel.
     */
    public void showOrderPanel() {
        if (orderPanel != null) {
            orderPanel.setVisibility(VISIBLE);
        }
        if (streamRatePanel != null) {
            streamRatePanel.setVisibility(GONE);
        }
    }

    public void setUIType(int uiType) {
        this.uiType = uiType;

        if (uiType == UI_DEFAULT) {
            topBarLayout.setVisibility(VISIBLE);
            bottomBarLayout.setVisibility(VISIBLE);
            modeContainer.setVisibility(VISIBLE);

            showOrderPanel();
        } else if (uiType == UI_ORDER_LIST) {
            topBarLayout.setVisibility(GONE);
            bottomBarLayout.setVisibility(GONE);
            modeContainer.setVisibility(GONE);

            showOrderPanel();
        } else if (uiType == UI_QUALITY) {
            topBarLayout.setVisibility(GONE);
            bottomBarLayout.setVisibility(GONE);
            modeContainer.setVisibility(GONE);

            showQualityView();
        }

        if (uiType == UI_ORDER_LIST || uiType == UI_QUALITY) {
            // Example at 3x density on 1080x2340: the content is 804 wide and 2340 tall, toX is
            // (2340-804)/2=768, X is HEIGHT+768, and Y is 1080-804-768=-492. Rotating -90 degrees
            // about its centre then turns it into a 2340x804 strip whose left edge sits at
            // HWLiveProfessionView.HEIGHT and whose bottom edge sits at the short screen side.
            if (bIsLand) {
                //横屏
                if (uiType == UI_QUALITY) {
                    ViewGroup.LayoutParams params1 = qualityView.getLayoutParams();
                    params1.width = mContentWidth;
                    qualityView.setLayoutParams(params1);
                    // With content 804 and 400dp at 1200, the offset is (804-1200)/2=-198, so the
                    // quality view is shifted left inside the rotated column.
                    qualityView.setX((mContentWidth-SizeUtils.dp2px(400))/2);
                }
                ViewGroup.LayoutParams params = contentContainer.getLayoutParams();
                params.width = mContentWidth;
                params.height =mMaxLenth;
                contentContainer.setLayoutParams(params);
                int toX = (mMaxLenth - mContentWidth) / 2;
                contentContainer.setX(HWLiveProfessionView.HEIGHT + toX);
                contentContainer.setY(mMinLenth - mContentWidth - toX);
                contentContainer.setRotation(-90F);
            } else {
                // In portrait, nothing is rotated; the whole overlay is just pushed down by the
                // profession view's height.
                setX(0);
                setY(HWLiveProfessionView.HEIGHT);
            }

        } else {
            // UI_DEFAULT and unknown modes put the overlay back at the parent's origin.
            setX(0);
            setY(0);
        }
    }

    private void showQualityView() {
        // Refreshes the rate highlight each time the quality panel is shown, so it matches the
        // preference and the field.
        streamRatePanel.setVisibility(VISIBLE);
        orderPanel.setVisibility(GONE);

        initStreamRate();
    }
}
