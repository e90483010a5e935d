/*
 * A sliding batch-operation panel for a set of selected devices. It is a vertical LinearLayout
 * that moves by translationY between three offsets, which it computes from its children's measured
 * heights on each layout pass. Two SwitchOperator instances track whether the whole panel is open
 * or closed and whether the function grid is expanded; each animates the panel to its own target.
 * Clicks become integer operator codes that go to OnFunctionClickedListener. Tab selection asks
 * the presenter for packages or apps, and its IView callbacks fill rvApplication. onFinishInflate
 * binds views, onAttachedToWindow makes the presenter, and setMaskingView must run before any
 * layout or click.
 */
package com.gallelia.ddy.ui.batch.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.ddy.base.util.CollectionUtils;
import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.thirdlib.lib_hwobs.UploadApkInfo;
import com.zalrezo.ddysdk.device.bean.AppInfo;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.batch.adapter.BatchApplicationAdapter;
import com.gallelia.ddy.ui.batch.adapter.BatchObsAdapter;
import com.gallelia.ddy.ui.batch.bean.BatchOperatorBean;
import com.gallelia.ddy.ui.batch.contract.BatchPanelContract;
import com.gallelia.ddy.ui.batch.event.BatchApplicationEvent;
import com.gallelia.ddy.ui.batch.presenter.BatchPanelPresenter;
import com.gallelia.ddy.ui.batch.utils.BatchOrderSelector;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * 编辑批量操作选择列表
 *
 */
public class BatchPanelLayout extends LinearLayout implements View.OnClickListener, BatchPanelContract.IView {

    /**
     * Count options handed to OnCountSelectedListener by the four count buttons, tv_count_1 to
     * tv_count_4 mapping to 1 to 4.
     */
    public static final int SELECTED_COUNT_1 = 1;
    public static final int SELECTED_COUNT_2 = 2;
    public static final int SELECTED_COUNT_3 = 3;
    public static final int SELECTED_COUNT_4 = 4;

    private ViewGroup layoutBottom;
    private ImageView ivOpen;
    private ImageView ivReturn;
    private ImageView ivClose;
    private ImageView ivPickAll;
    private ImageView ivReversePick;
    private ViewGroup layoutReboot;
    private ViewGroup layoutReset;
    private ViewGroup layoutRefresh;
    private ViewGroup layoutMoreOrCopy;
    private ImageView ivMoreOrCopy;
    private TextView tvMoreOrCopy;

    private ViewGroup layoutSwitch;
    private ViewGroup layoutCount;
    private CheckedTextView tvCount1;
    private CheckedTextView tvCount2;
    private CheckedTextView tvCount3;
    private CheckedTextView tvCount4;
    /**
     * Holds whichever count button is checked now, so a new click can uncheck it and the four act
     * as a single-choice group.
     */
    private CheckedTextView lastSelectedCountTv;

    private RecyclerView rvFunction;
    private FunctionItemAdapter functionItemAdapter;

    private ViewGroup layoutCommon;
    private TextView tvSelectedCount;

    private ViewGroup layoutAndroidNavigation;
    private ViewGroup layoutBack;
    private ViewGroup layoutHome;
    private ViewGroup layoutSwitchApp;

    private ViewGroup layoutBatchApp;
    private RecyclerView rvApplication;
    private TabLayout tablayout;

    private View vLineTop;
    private View vLineBottom;

    /**
     * The translationY at which the panel is open but the function grid is collapsed; set in
     * onGlobalLayout.
     */
    private int initPosition;
    /**
     * The translationY at which the function grid is expanded. It is always 0, so the panel sits
     * at its laid-out top.
     */
    private int positionOpenBottom;
    /**
     * The translationY at which the panel is closed, pushed down so that only a thin strip stays
     * on screen.
     */
    private int positionCloseTop;

    /**
     * Starts at 3 to match tvCount3, which onFinishInflate checks by default, so clicking count 3
     * first fires no callback.
     */
    private int selectedCount = 3;

    private BatchPanelContract.IPresenter presenter;

    private String formatSelectedCount;
    /**
     * Devices the panel works on, set from outside through setSelectedList. Item clicks check it
     * for emptiness and app requests send it to the presenter.
     */
    private List<OrderInfoRespone> selectedList;

    private final BatchObsAdapter obsApplicationAdapter = new BatchObsAdapter();
    private final BatchApplicationAdapter applicationAdapter = new BatchApplicationAdapter();

    /**
     * Controls the whole panel's open or closed state. It starts open (initOpen true), so open()
     * targets initPosition and close() targets positionCloseTop.
     */
    private SwitchOperator layoutSwitchOperator;
    /**
     * Controls the function grid's expansion. It starts closed (initOpen false), so open() targets
     * -0 = 0 and close() targets initPosition. It is null until setMaskingView is called.
     */
    private SwitchOperator functionLayoutOperator;

    private OnCountSelectedListener onCountSelectedListener;
    private OnFunctionClickedListener onFunctionClickedListener;
    private OnPickClickedListener onPickClickedListener;

    /**
     * Recomputes the three positions after each layout pass and snaps the panel to the one that
     * matches the operators' flags. The height check skips passes made before the view has a size.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (getMeasuredHeight() > 0) {
                // init position
                RelativeLayout.LayoutParams
                        commLayoutParams = (RelativeLayout.LayoutParams) layoutCommon.getLayoutParams();
                RelativeLayout.LayoutParams lpSelectedCount = (RelativeLayout.LayoutParams) tvSelectedCount.getLayoutParams();
                // Everything below the top controls goes down off screen. For example, with height
                // 800, switch 60, count 40, text 30, common 100, common margins 10+10 and text
                // margins 5+5, it gives 800 - 260 = 540.
                int height = getMeasuredHeight()
                        - (layoutSwitch.getMeasuredHeight()
                        + layoutCount.getMeasuredHeight()
                        + tvSelectedCount.getMeasuredHeight()
                        + layoutCommon.getMeasuredHeight()
                        + commLayoutParams.topMargin
                        + commLayoutParams.bottomMargin
                        + lpSelectedCount.topMargin
                        + lpSelectedCount.bottomMargin);
                initPosition = height;

                // The closed position leaves the margins outside this sum still visible. With the
                // numbers above it is 540+60+40+30+5+100 = 775, so 800-775 = 25 px stays on
                // screen.
                positionCloseTop = height
                        + layoutSwitch.getMeasuredHeight()
                        + layoutCount.getMeasuredHeight()
                        + tvSelectedCount.getMeasuredHeight()
                        + lpSelectedCount.topMargin
                        + layoutCommon.getMeasuredHeight();
                layoutSwitchOperator.setInitPosition(initPosition);
                layoutSwitchOperator.setOffset(positionCloseTop);

                // function panel position
                positionOpenBottom = 0;
                functionLayoutOperator.setInitPosition(initPosition);
                functionLayoutOperator.setOffset(positionOpenBottom);

                // Applies the new position with no animation, so a relayout moves the panel to
                // match the current open flags.
                moveInitPosition();
            }
        }
    };

    public BatchPanelLayout(Context context) {
        this(context, null);
    }

    public BatchPanelLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each constructor leads here. The merge layout is inflated into this view, and
     * onFinishInflate then binds the children.
     */
    public BatchPanelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initLayout();
    }

    private void init() {
    }

    /**
     * The layout is a merge resource, so its children attach straight to this LinearLayout, which
     * needs vertical orientation to stack them.
     */
    private void initLayout() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_batch_panel, this, true);
    }

    /**
     * A new presenter is made on every attach, and the global-layout listener is registered only
     * while the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setPresenter(new BatchPanelPresenter(this));
        getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * Releases the presenter and unregisters the layout listener so a detached view no longer
     * recomputes positions.
     */
    @Override
    protected void onDetachedFromWindow() {
        presenter.destory();
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * Binds every child view, wires adapters and listeners, and loads the fixed function list.
     * Child lookups here need the merge layout already inflated by initLayout.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ivOpen = (ImageView) findViewById(R.id.iv_open);
        layoutReboot = (ViewGroup) findViewById(R.id.layout_reboot);
        layoutReset = (ViewGroup) findViewById(R.id.layout_reset);
        layoutRefresh = (ViewGroup) findViewById(R.id.layout_refresh);
        layoutMoreOrCopy = (ViewGroup) findViewById(R.id.layout_more_or_copy);

        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivPickAll = (ImageView) findViewById(R.id.iv_pick_all);
        ivReversePick = (ImageView) findViewById(R.id.iv_reverse_pick);

        layoutSwitch = (ViewGroup) findViewById(R.id.layout_switch);
        layoutCount = (ViewGroup) findViewById(R.id.layout_count);
        rvFunction = (RecyclerView) findViewById(R.id.recycler_function);

        layoutCommon = (ViewGroup) findViewById(R.id.layout_common);
        tvSelectedCount = (TextView) findViewById(R.id.tv_selected_count);

        layoutAndroidNavigation = (ViewGroup) findViewById(R.id.layout_android_navigation);
        layoutBatchApp = (ViewGroup) findViewById(R.id.layout_batch_app);

        tvCount1 = (CheckedTextView) findViewById(R.id.tv_count_1);
        tvCount2 = (CheckedTextView) findViewById(R.id.tv_count_2);
        tvCount3 = (CheckedTextView) findViewById(R.id.tv_count_3);
        tvCount4 = (CheckedTextView) findViewById(R.id.tv_count_4);

        ivReturn = (ImageView) findViewById(R.id.iv_return);
        layoutBack = (ViewGroup) findViewById(R.id.layout_back);
        layoutHome = (ViewGroup) findViewById(R.id.layout_home);
        layoutBottom = (ViewGroup) findViewById(R.id.layout_bottom);
        layoutSwitchApp = (ViewGroup) findViewById(R.id.layout_switch_app);
        rvApplication = (RecyclerView) findViewById(R.id.rv_application);

        tablayout = (TabLayout) findViewById(R.id.tablayout);

        vLineTop = findViewById(R.id.block_line_top);
        vLineBottom = findViewById(R.id.block_line_bottom);

        ivMoreOrCopy = (ImageView) layoutMoreOrCopy.findViewById(R.id.iv_more_or_copy);
        tvMoreOrCopy = (TextView) layoutMoreOrCopy.findViewById(R.id.tv_more_or_copy);

        // The default count selection is set here so it agrees with selectedCount = 3.
        tvCount3.setChecked(true);
        lastSelectedCountTv = tvCount3;

        // Four columns, so the six operators from initData fill two rows.
        rvFunction.setLayoutManager(new GridLayoutManager(getContext(), 4));
        functionItemAdapter = new FunctionItemAdapter();
        functionItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onFunctionClickedListener != null) {
                    // Sends the clicked item's operator code (5 to 10 from initData) to the same
                    // listener that onClick uses.
                    BatchOperatorBean data = functionItemAdapter.getData().get(position);
                    onFunctionClickedListener.onFunctionClickedListener(data.getOperatorCode());
                }
            }
        });
        rvFunction.setAdapter(functionItemAdapter);

        rvApplication.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each tab picks an operator code and a data source. Tab 0 (code 5, install) loads
        // packages via getObsData, and tabs 1 to 3 (codes 6 to 8) load apps via
        // getApplicationData. The code is stored on applicationAdapter so later row clicks can
        // report it.
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Network is checked before device selection, so an offline user sees the
                // no-network toast even with no devices picked.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showLong(getContext().getString(R.string.no_net));
                } else {
                    // if not select any device
                    List<OrderInfoRespone> list = BatchOrderSelector.getInstance().getSelectedList(selectedList);
                    if (CollectionUtils.isEmpty(list)) {
                        ToastUtils.showShort(R.string.tip_first_select_device);
                    } else {
                        switch (tab.getPosition()) {
                            case 0:
                                // Detaching the adapter first keeps the old tab's rows from
                                // showing while the new request runs.
                                rvApplication.setAdapter(null);
                                applicationAdapter.setBatchOperatorCode(5);
                                getObsData();
                                break;
                            case 1:
                                rvApplication.setAdapter(null);
                                applicationAdapter.setBatchOperatorCode(6);
                                getApplicationData();
                                break;
                            case 2:
                                rvApplication.setAdapter(null);
                                applicationAdapter.setBatchOperatorCode(7);
                                getApplicationData();
                                break;
                            case 3:
                                rvApplication.setAdapter(null);
                                applicationAdapter.setBatchOperatorCode(8);
                                getApplicationData();
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Install rows go to the presenter through batchInstall. This check looks at the raw
        // selectedList, not the BatchOrderSelector result used by the tab listener.
        obsApplicationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (CollectionUtils.isEmpty(selectedList)) {
                    ToastUtils.showShort(R.string.tip_first_select_device);
                } else if (!NetworkUtils.isConnected()) {
                    ToastUtils.showLong(getContext().getString(R.string.no_net));
                } else {
                    UploadApkInfo info = obsApplicationAdapter.getItem(position);
                    presenter.batchInstall(info);
                }
            }
        });
        // App rows for delete, start or stop are posted on EventBus as a BatchApplicationEvent
        // carrying the tab's operator code and the clicked AppInfo, so a subscriber elsewhere
        // performs them.
        this.applicationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (CollectionUtils.isEmpty(selectedList)) {
                    ToastUtils.showShort(R.string.tip_first_select_device);
                } else if (!NetworkUtils.isConnected()) {
                    ToastUtils.showLong(getContext().getString(R.string.no_net));
                } else {
                    EventBus.getDefault().post(new BatchApplicationEvent(applicationAdapter.getBatchOperatorCode(), applicationAdapter.getItem(position)));
                }
            }
        });

        // Only the panel operator is made here. functionLayoutOperator comes from setMaskingView
        // because it needs the masking view.
        layoutSwitchOperator = new SwitchOperator(this, true);

        initListener();
        initData();
    }

    /**
     * Switches to the app-list view, shows a loading dialog and asks the presenter for the apps of
     * selectedList. loadApplicationData dismisses the dialog.
     */
    private void getApplicationData() {
        showLayoutApp();
        CommSmallLoadingDialog.showDialog(getContext(), getContext().getString(R.string.request_ing));
        presenter.getApplicationData(selectedList);
    }

    /**
     * The codes 5 to 10 here are the same ones the tab listener and batchOperator use for install,
     * delete, start and stop.
     */
    private void initData() {
        this.formatSelectedCount = getContext().getString(R.string.format_batch_selected_count);
        List<BatchOperatorBean> data = Arrays.asList(
                new BatchOperatorBean(R.string.batch_manage_btn_info_install, 5, R.drawable.ic_batch_btn_install),
                new BatchOperatorBean(R.string.batch_manage_btn_info_delete, 6, R.drawable.ic_batch_btn_delete),
                new BatchOperatorBean(R.string.batch_manage_btn_info_start, 7, R.drawable.ic_batch_btn_start),
                new BatchOperatorBean(R.string.batch_manage_btn_info_stop, 8, R.drawable.ic_batch_btn_stop),
                new BatchOperatorBean(R.string.batch_manage_btn_info_clear, 9, R.drawable.ic_batch_btn_clear),
                new BatchOperatorBean(R.string.batch_manage_btn_info_refresh_rate, 10, R.drawable.ic_batch_btn_refresh_rate)
        );
        functionItemAdapter.setNewData(data);
    }

    /**
     * Chooses the target from both flags. A closed panel always goes to positionCloseTop, whatever
     * the function grid's state; an open one goes to 0 if the grid is expanded, else to
     * initPosition. Zero duration makes the move instant.
     */
    private void moveInitPosition() {
        if (layoutSwitchOperator.isOpen) {
            if (functionLayoutOperator.isOpen) {
                ObjectAnimator.ofFloat(this, "translationY", positionOpenBottom)
                        .setDuration(0)
                        .start();
            } else {
                ObjectAnimator.ofFloat(this, "translationY", initPosition)
                        .setDuration(0)
                        .start();
            }
        } else {
            ObjectAnimator.ofFloat(this, "translationY", positionCloseTop)
                    .setDuration(0)
                    .start();
        }
    }

    private void initListener() {
        layoutBottom.setOnClickListener(this);
        ivOpen.setOnClickListener(this);
        layoutReboot.setOnClickListener(this);
        layoutReset.setOnClickListener(this);
        layoutRefresh.setOnClickListener(this);
        layoutMoreOrCopy.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivPickAll.setOnClickListener(this);
        ivReversePick.setOnClickListener(this);
        tvCount1.setOnClickListener(this);
        tvCount2.setOnClickListener(this);
        tvCount3.setOnClickListener(this);
        tvCount4.setOnClickListener(this);
        ivReturn.setOnClickListener(this);
        layoutBack.setOnClickListener(this);
        layoutHome.setOnClickListener(this);
        layoutSwitchApp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click needs the function listener set first, even for pick and count buttons that
        // never use it; otherwise this throws.
        if (onFunctionClickedListener == null) {
            throw new IllegalStateException("onCommonClickListener is not set");
        }
        switch (v.getId()) {
            case R.id.iv_return:
                hideLayoutApp();
                break;
            // Restores the "more" label and collapses the grid at once. The top controls and
            // app-list reset wait 50 ms through postDelayed.
            case R.id.iv_close:
                ivMoreOrCopy.setImageResource(R.drawable.ic_batch_btn_more);
                tvMoreOrCopy.setText(R.string.batch_manage_btn_info_more);
                functionLayoutOperator.close();
                ivClose.setVisibility(INVISIBLE);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTopLayout();
                        hideLayoutApp();
                    }
                }, 50);
                break;
            case R.id.iv_open:
                // Toggles the whole panel. The pick-all and reverse-pick buttons show only while
                // it is open, and the icon flips between open and hide.
                if (layoutSwitchOperator.isOpen) {
                    hideAllPick();
                    layoutSwitchOperator.close();
                    ivOpen.setImageResource(R.drawable.ic_batch_btn_open);
                } else {
                    layoutSwitchOperator.open();
                    showAllPick();
                    ivOpen.setImageResource(R.drawable.ic_batch_btn_hide);
                }
                break;
            case R.id.iv_pick_all:
                if (onPickClickedListener != null) {
                    onPickClickedListener.onPickAllClicked();
                }
                break;
            case R.id.iv_reverse_pick:
                if (onPickClickedListener != null) {
                    onPickClickedListener.onReversePickClicked();
                }
                break;
            // The callback fires only when the count changes, but the check marks are updated on
            // every click.
            case R.id.tv_count_1:
                handleCountSelected(BatchPanelLayout.SELECTED_COUNT_1);
                lastSelectedCountTv.setChecked(false);
                tvCount1.setChecked(true);
                lastSelectedCountTv = tvCount1;
                break;
            case R.id.tv_count_2:
                handleCountSelected(BatchPanelLayout.SELECTED_COUNT_2);
                lastSelectedCountTv.setChecked(false);
                tvCount2.setChecked(true);
                lastSelectedCountTv = tvCount2;
                break;
            case R.id.tv_count_3:
                handleCountSelected(BatchPanelLayout.SELECTED_COUNT_3);
                lastSelectedCountTv.setChecked(false);
                tvCount3.setChecked(true);
                lastSelectedCountTv = tvCount3;
                break;
            case R.id.tv_count_4:
                handleCountSelected(BatchPanelLayout.SELECTED_COUNT_4);
                lastSelectedCountTv.setChecked(false);
                tvCount4.setChecked(true);
                lastSelectedCountTv = tvCount4;
                break;
            // Fixed-panel buttons map to codes 1 to 3. The navigation buttons below use 1000 to
            // 1002, apart from the grid's 5 to 10.
            case R.id.layout_reboot:
                handleFunctionClicked(1);
                break;
            case R.id.layout_reset:
                handleFunctionClicked(2);
                break;
            case R.id.layout_refresh:
                handleFunctionClicked(3);
                break;
            // This button has two roles. With the grid collapsed it expands it and relabels itself
            // as copy; with the grid expanded a click sends code 4.
            case R.id.layout_more_or_copy:
                if (functionLayoutOperator.isOpen) {
                    handleFunctionClicked(4);
                } else {
                    ivClose.setVisibility(VISIBLE);
                    ivMoreOrCopy.setImageResource(R.drawable.ic_batch_btn_copy);
                    tvMoreOrCopy.setText(R.string.batch_manage_btn_info_copy);
                    functionLayoutOperator.open();
                    hideTopLayout();
                }
                break;
            case R.id.layout_back:
                handleFunctionClicked(1000);
                break;
            case R.id.layout_home:
                handleFunctionClicked(1001);
                break;
            case R.id.layout_switch_app:
                handleFunctionClicked(1002);
                break;
            default:
        }
    }

    /**
     * Silently ignores the click when no listener is set, though onClick has already required one.
     */
    private void handleFunctionClicked(int operatorCode) {
        if (onFunctionClickedListener != null) {
            onFunctionClickedListener.onFunctionClickedListener(operatorCode);
        }
    }

    /**
     * Skips repeat selections of the same count. selectedCount is updated only when a listener
     * exists, so clicks made before one is set are not remembered.
     */
    private void handleCountSelected(int count) {
        if (onCountSelectedListener != null) {
            if (selectedCount != count) {
                onCountSelectedListener.onCountSelected(count);
                selectedCount = count;
            }
        }
    }

    private void showAllPick() {
        ivPickAll.setVisibility(VISIBLE);
        ivReversePick.setVisibility(VISIBLE);
    }

    private void hideAllPick() {
        ivPickAll.setVisibility(INVISIBLE);
        ivReversePick.setVisibility(INVISIBLE);
    }

    private void showTopLayout() {
        layoutSwitch.setVisibility(VISIBLE);
        layoutCount.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE, not GONE, keeps these views' measured heights, which onGlobalLayout uses in its
     * sums.
     */
    private void hideTopLayout() {
        layoutSwitch.setVisibility(INVISIBLE);
        layoutCount.setVisibility(INVISIBLE);
    }

    /**
     * Fills the format string loaded in initData with the number of selected devices.
     */
    public void setSelectedText(int count) {
        tvSelectedCount.setText(String.format(formatSelectedCount, count));
    }

    /**
     * Opens the data view for codes 5 to 8. If the matching tab is already selected it reloads
     * directly, because selecting a selected tab calls onTabReselected, which does nothing here;
     * otherwise selecting the tab runs the tab listener. Other codes are ignored.
     */
    public void batchOperator(int batchCode) {
        switch (batchCode) {
            case 5:
                if (tablayout.getSelectedTabPosition() == 0) getObsData();
                else tablayout.getTabAt(0).select();
                break;
            case 6:
                if (tablayout.getSelectedTabPosition() == 1) getApplicationData();
                else tablayout.getTabAt(1).select();
                break;
            case 7:
                if (tablayout.getSelectedTabPosition() == 2) getApplicationData();
                else tablayout.getTabAt(2).select();
                break;
            case 8:
                if (tablayout.getSelectedTabPosition() == 3) getApplicationData();
                else tablayout.getTabAt(3).select();
                break;
            default:
        }
    }

    /**
     * Like getApplicationData but for upload packages; it sends no device list to the presenter.
     */
    private void getObsData() {
        showLayoutApp();
        CommSmallLoadingDialog.showDialog(getContext(), getContext().getString(R.string.request_ing));
        presenter.getObsData();
    }

    /**
     * Swaps the grid, navigation row and common buttons for the app list and return icon. All use
     * INVISIBLE, so the layout heights do not change.
     */
    private void showLayoutApp() {
        layoutCommon.setVisibility(INVISIBLE);
        layoutAndroidNavigation.setVisibility(INVISIBLE);
        rvFunction.setVisibility(INVISIBLE);
        ivReturn.setVisibility(VISIBLE);
        layoutBatchApp.setVisibility(VISIBLE);
        vLineTop.setVisibility(INVISIBLE);
        vLineBottom.setVisibility(INVISIBLE);
    }

    /**
     * Reverses showLayoutApp and empties both list adapters, so stale rows do not show when a tab
     * is opened again.
     */
    private void hideLayoutApp() {
        layoutCommon.setVisibility(VISIBLE);
        layoutAndroidNavigation.setVisibility(VISIBLE);
        rvFunction.setVisibility(VISIBLE);
        ivReturn.setVisibility(INVISIBLE);
        layoutBatchApp.setVisibility(INVISIBLE);
        vLineTop.setVisibility(VISIBLE);
        vLineBottom.setVisibility(VISIBLE);
        applicationAdapter.setNewData(null);
        obsApplicationAdapter.setNewData(null);
    }

    public void setSelectedList(List<OrderInfoRespone> selectedList) {
        this.selectedList = selectedList;
    }

    /**
     * Collapses the grid from outside, doing what the iv_close click does; it does nothing if the
     * grid is already collapsed.
     */
    public void closeBottom() {
        if (functionLayoutOperator.isOpen) {
            ivClose.setVisibility(INVISIBLE);
            ivMoreOrCopy.setImageResource(R.drawable.ic_batch_btn_more);
            tvMoreOrCopy.setText(R.string.batch_manage_btn_info_more);
            functionLayoutOperator.close();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTopLayout();
                    hideLayoutApp();
                }
            }, 50);
        }
    }

    @Override
    public void setPresenter(BatchPanelContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Shows the package list by filling the adapter and attaching it, which replaces the null
     * adapter set on tab selection.
     */
    @Override
    public void loadObsData(List<UploadApkInfo> uploadApkInfos) {
        obsApplicationAdapter.setNewData(uploadApkInfos);
        rvApplication.setAdapter(obsApplicationAdapter);
    }

    /**
     * Posted to the view's message queue so it runs on the UI thread; it dismisses the loading
     * dialog, attaches the adapter and fills it.
     */
    @Override
    public void loadApplicationData(final List<AppInfo> appInfoList) {
        post(new Runnable() {
            @Override
            public void run() {
                CommSmallLoadingDialog.dismissDialog();
                rvApplication.setAdapter(applicationAdapter);
                applicationAdapter.setNewData(appInfoList);
            }
        });
    }

    /**
     * Must be called before the first layout pass or click, since onGlobalLayout and several click
     * branches use functionLayoutOperator directly.
     */
    public void setMaskingView(View viewMasking) {
        functionLayoutOperator = new FunctionSwitchOperator(this, false, viewMasking);
    }

    public void setOnCountSelectedListener(OnCountSelectedListener onCountSelectedListener) {
        this.onCountSelectedListener = onCountSelectedListener;
    }

    public void setOnCommonClickListener(OnFunctionClickedListener onFunctionClickedListener) {
        this.onFunctionClickedListener = onFunctionClickedListener;
    }

    public void setOnPickClickListener(OnPickClickedListener onPickClickListener) {
        this.onPickClickedListener = onPickClickListener;
    }

    /**
     * Animates one view's translationY between two stored positions and tracks an open flag.
     * initOpen fixes which stored value each direction uses. The flag flips as the animation
     * starts, so a repeated call during the 100 ms animation is ignored by the guard.
     */
    private static class SwitchOperator {

        protected final View view;
        protected final boolean initOpen;

        protected int offset;
        protected int initPosition;

        protected boolean isOpen;

        public SwitchOperator(View view, boolean isOpen) {
            this.view = view;
            this.isOpen = isOpen;
            this.initOpen = isOpen;
        }

        public void setInitPosition(int initPosition) {
            this.initPosition = initPosition;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        /**
         * Open targets initPosition when the view started open, else -offset. For the function
         * operator the offset is 0, giving 0.
         */
        protected void open() {
            // target position depends on whether the view started open
            if (!isOpen) {
                ObjectAnimator objectAnimator =
                        ObjectAnimator.ofFloat(view, "translationY", initOpen ? initPosition : -offset);
                objectAnimator.setDuration(100);
                objectAnimator.start();
                isOpen = !isOpen;
            }
        }

        /**
         * Close targets offset when the view started open, else initPosition. The panel operator
         * moves to positionCloseTop and the function operator back to initPosition.
         */
        protected void close() {
            if (isOpen) {
                ObjectAnimator objectAnimator =
                        ObjectAnimator.ofFloat(view, "translationY", initOpen ? offset : initPosition);
                objectAnimator.setDuration(100);
                objectAnimator.start();
                isOpen = !isOpen;
            }
        }
    }

    /**
     * Same movement, taking 200 ms, with a masking view shown before the expand starts and hidden
     * only when the collapse animation ends, so it covers content for the whole transition.
     */
    private static class FunctionSwitchOperator extends SwitchOperator {

        private final View viewMasking;

        public FunctionSwitchOperator(View view, boolean isOpen, View viewMasking) {
            super(view, isOpen);
            this.viewMasking = viewMasking;
        }

        @Override
        protected void open() {
            // target position depends on whether the view started open
            if (!isOpen) {
                viewMasking.setVisibility(VISIBLE);
                ObjectAnimator objectAnimator =
                        ObjectAnimator.ofFloat(view, "translationY", initOpen ? initPosition : -offset);
                objectAnimator.setDuration(200);
                objectAnimator.start();
                isOpen = !isOpen;
            }
        }

        @Override
        protected void close() {
            if (isOpen) {
                ObjectAnimator objectAnimator =
                        ObjectAnimator.ofFloat(view, "translationY", initOpen ? offset : initPosition);
                objectAnimator.setDuration(200);
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // GONE rather than INVISIBLE, so the hidden mask takes no space in its
                        // parent.
                        viewMasking.setVisibility(GONE);
                    }
                });
                objectAnimator.start();
                isOpen = !isOpen;
            }
        }
    }

    /**
     * Receives the new count (1 to 4) only when it differs from the previous one.
     */
    public interface OnCountSelectedListener {
        void onCountSelected(int count);
    }

    /**
     * Receives every operator code: 1 to 4 from the fixed buttons, 5 to 10 from the grid and 1000
     * to 1002 from navigation.
     */
    public interface OnFunctionClickedListener {
        void onFunctionClickedListener(int operatorCode);
    }

    /**
     * Binds each BatchOperatorBean's text and icon resources into item_batch_function. The list
     * starts empty and is filled by initData.
     */
    private static class FunctionItemAdapter extends BaseQuickAdapter<BatchOperatorBean, BaseViewHolder> {

        public FunctionItemAdapter() {
            super(R.layout.item_batch_function, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, BatchOperatorBean item) {
            helper.setText(R.id.tv_item, item.getOperatorTextRes())
                    .setImageResource(R.id.iv_item, item.getOperatorImageRes());
        }
    }

    /**
     * Notified by the pick-all and reverse-pick buttons, which are visible only while the panel is
     * open.
     */
    public interface OnPickClickedListener {
        void onPickAllClicked();

        void onReversePickClicked();
    }
}
