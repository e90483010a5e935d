/*
 * Runs the screen for uploading APK files. The main panel holds a local/cloud tab pair that hosts
 * two fragments, and a manager panel switches between three lists: files uploading, files finished
 * or failed, and batch install history. A presenter created in initData does the work and reports
 * back through the view contract methods here, covering upload state changes, quota, history and
 * order detail. Byte progress comes through the HWYunManager listener, which is registered in
 * initListener and cleared in onDestroy. initView must run before initListener and persenter must
 * exist before most callbacks are used; only one of rl_main and rl_manager is visible at a time.
 */
package com.gallelia.ddy.ui.manage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.media.beaninner.MWYSdkBean;
import com.zalrezo.ddy.thirdlib.UmengStatisticalManager;
import com.zalrezo.ddy.thirdlib.lib_hwobs.HWYunManager;
import com.zalrezo.ddy.thirdlib.lib_hwobs.OnUploadListener;
import com.zalrezo.ddy.thirdlib.lib_hwobs.UploadApkInfo;
import com.zalrezo.ddysdk.ddyobs.bean.response.UploadUserResponeInfo;
import com.zalrezo.ddysdk.ddyobs.utils.ObsUtils;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;
import com.gallelia.ddy.tools.base.activity.BasicFragment;
import com.gallelia.ddy.tools.constans.Constants;
import com.gallelia.ddy.tools.utils.IntentUtils;
import com.gallelia.ddy.tools.utils.PermissionTool;
import com.gallelia.ddy.ui.dialog.inf.IDeleteCallBack;
import com.gallelia.ddy.ui.dialog.inf.INetWorkCallBack;
import com.gallelia.ddy.ui.dialog.view.DeleteAppDialog;
import com.gallelia.ddy.ui.dialog.view.OrderDetailDialog;
import com.gallelia.ddy.ui.dialog.view.SpaceExpiredDialog;
import com.gallelia.ddy.ui.extend.view.ExtendView;
import com.gallelia.ddy.ui.manage.adapter.HistoryEListViewAdapter;
import com.gallelia.ddy.ui.manage.adapter.UploadApksRecyclerViewAdpter;
import com.gallelia.ddy.ui.manage.adapter.UploadingApksRecyclerViewAdpter;
import com.gallelia.ddy.ui.manage.bean.response.BatchInstallLogResponeInfo;
import com.gallelia.ddy.ui.manage.contract.UploadApkContract;
import com.gallelia.ddy.ui.manage.event.ManageEvent;
import com.gallelia.ddy.ui.manage.fragment.UploadLocalFragment;
import com.gallelia.ddy.ui.manage.fragment.UploadYunFragment;
import com.gallelia.ddy.ui.manage.presenter.UploadApkPresenter;
import com.gallelia.ddy.ui.manage.view.MyExpandableListView;
import com.gallelia.ddy.ui.my.activity.BaseActivity;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.welcome.model.PresetManger;
import com.gallelia.ddy.ui.ysj.inf.IFunctionRedCallback;
import com.gallelia.ddy.ui.ysj.inf.IorderdeatilCallback;
import com.gallelia.ddy.yun.HuaWeiLiveActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 上传界面
 * <p>
 */

public class UploadApkActivity extends BaseActivity implements View.OnClickListener, UploadApkContract.v, OnUploadListener, ExpandableListView.OnGroupClickListener, HistoryEListViewAdapter.OnHistoryClickListener, INetWorkCallBack, MyExpandableListView.onVisibilityChangedListener {
    /**
     * Intent extra key under which toUploadApkActivity stores the requested tab index.
     */
    public static final String TAB_MENU_INDEX = "tabLocation";
    /**
     * Intent extra key for the entry point; initData reads it into mFrom with 0 as the default.
     */
    public static final String FROM = "from";
    private FragmentManager fragmentManager;
    /**
     * Created in initData; most callbacks dereference it without a null check, so they depend on
     * initData having run first.
     */
    private UploadApkContract.p persenter;

    private LinearLayout rl_main;
    private RelativeLayout rl_manager;
    private TextView tvManager;

    /**
     * 上传中listview
     */
    private RecyclerView rvUploading;
    private UploadingApksRecyclerViewAdpter rvUploadingAdpter;

    /**
     * 已上传listview
     */
    private RecyclerView rvUploadOver;

    /**
     * 批量安装历史
     */
    private CheckedTextView tvInstallHistory;
    /**
     * List view that reports its own visibility changes to onVisibilityChanged, which starts or
     * stops history fetching.
     */
    private MyExpandableListView elvInstallResult;
    private UploadApksRecyclerViewAdpter rvUploadOverAdpter;
    private HistoryEListViewAdapter historyEListViewAdapter;

    private CheckedTextView tvUploading;
    private ImageView ivUploadingBack;
    private TextView tvUploadingToDevice;

    private TextView tvCurFilesSize;
    private CheckedTextView tvUploadOver;
    //本地apk对应现有界面，点击可以返回到投屏界面
    private MWYSdkBean mwySdkBean;
    /**
     * Entry point read from FROM; it only decides which statistics event a cloud tab selection
     * logs.
     */
    private int mFrom;

    /**
     * Starts the screen only after SD card write permission is granted; if it is refused nothing
     * opens. The SDK bean is attached only when non-null, so initView can tell whether there is a
     * live device view to return to, and FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on
     * top instead of stacking a second one.
     */
    public static void toUploadApkActivity(final Context context, final int jumpToUploadApkTimes, MWYSdkBean mwySdkBean, int tabIndex, int from) {
        PermissionTool.requestSDWritePermission(context, new PermissionTool.PermissionResult() {

            @Override
            public void onOk() {
                Intent intent = new Intent(context, UploadApkActivity.class);
                intent.putExtra("jumpToUploadApkTimes", jumpToUploadApkTimes);
                if (mwySdkBean != null) {
                    intent.putExtra(MWYSdkBean.class.getName(), mwySdkBean);
                }
                intent.putExtra(TAB_MENU_INDEX, tabIndex);
                intent.putExtra(FROM, from);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_upload_apk);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives
        // batch-install events only while this activity exists.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Detaches the presenter, then clears the listener so HWYunManager stops calling into a
        // destroyed activity.
        persenter.unInitData();
        HWYunManager.getInstance().setOnUploadListener(null);
    }

    @Override
    public void initView() {
        // 使用SparseArray来存储每个Fragment
        sIndexFragments = new SparseArray<>();
        // The fragment cache and manager are set up here, so getFragment and onTabSelected cannot
        // run before initView.
        fragmentManager = getSupportFragmentManager();

        rl_main = (LinearLayout) findViewById(R.id.activity_manager_upload_apk_main);
        rl_manager = (RelativeLayout) findViewById(R.id.activity_manager_upload_apk_manager);

        tvManager = (TextView) findViewById(R.id.activity_manager_upload_apk_go_to_manager);

        rvUploading = (RecyclerView) findViewById(R.id.activity_manager_upload_apk_list_view_ing);
        rvUploading.setLayoutManager(new LinearLayoutManager(this));
        rvUploadingAdpter = new UploadingApksRecyclerViewAdpter(this, new UploadingApksRecyclerViewAdpter.Callback() {

            @Override
            public void cancle(UploadApkInfo itemInfo) {
                // Every list action is refused while offline with the same toast; items in other
                // states are ignored without feedback.
                if (!NetworkUtils.isConnected()) {
                    showToast(R.string.no_net);
                    return;
                }
                //只有上传中的才能取消上传
                if (itemInfo.getState() == UploadApkInfo.EState.Uploading) {
                    persenter.cancelFile(itemInfo);
                }
            }
        });
        rvUploading.setAdapter(rvUploadingAdpter);

        rvUploadOver = (RecyclerView) findViewById(R.id.activity_manager_upload_apk_list_view_over);
        rvUploadOver.setLayoutManager(new LinearLayoutManager(this));
        rvUploadOverAdpter = new UploadApksRecyclerViewAdpter(this, new UploadApksRecyclerViewAdpter.Callback() {

            @Override
            public void upTotolFilesSize(long size) {
                // Passes the summed size of the listed files on, so the presenter can update the
                // quota footer through updateUserFilesSize.
                persenter.upTotolFilesSize(size);
            }

            @Override
            public void refresh(UploadApkInfo itemInfo) {
                if (!NetworkUtils.isConnected()) {
                    showToast(R.string.no_net);
                    return;
                }
                //只有上传失败的才可以刷新
                if (itemInfo.getState() == UploadApkInfo.EState.UploadFaile) {

                    // The permission check takes a list, so the single retried item is wrapped; if
                    // retrying would exceed the user's upload permission, the item stays in the
                    // finished list unchanged.
                    List<UploadApkInfo> list = new ArrayList<>();
                    list.add(itemInfo);
                    //屏蔽超出用户上传权限的文件
                    if (persenter.isWillBeyondUserPermission(list)) {

                        return;
                    }

                    // Removed here because an Uploading update only adds to the uploading list and
                    // never removes from this one.
                    rvUploadOverAdpter.removeItem(itemInfo);
                    persenter.refreshFile(itemInfo);
                }
            }

            @Override
            public void delete(final UploadApkInfo itemInfo) {
                if (!NetworkUtils.isConnected()) {
                    showToast(R.string.no_net);
                    return;
                }
                //只有上传成功的才可删除
                if (itemInfo.getState() == UploadApkInfo.EState.UploadSuccess) {
                    // Deletion needs confirmation; the dialog variant depends on whether the
                    // object key is an APK type, and the OBS delete is sent only from the dialog
                    // callback.
                    DeleteAppDialog.showDialog(UploadApkActivity.this, ObsUtils.isApkType(itemInfo.getObjectKey()), new IDeleteCallBack() {

                        @Override
                        public void callback() {
                            persenter.deleteObsApkFile(itemInfo);
                        }
                    });
                }
            }

            @Override
            public void cancle(UploadApkInfo itemInfo) {
                if (!NetworkUtils.isConnected()) {
                    showToast(R.string.no_net);
                    return;
                }
                //上传失败的取消 == 删除
                if (itemInfo.getState() == UploadApkInfo.EState.UploadFaile) {
                    persenter.cancelFile(itemInfo);
                }
            }

            @Override
            public void install(UploadApkInfo uploadApkInfo) {
                // When the presenter reports the install would exceed the install permission,
                // nothing more happens here; otherwise device selection opens for this file.
                if (persenter.isBeyondInstallPermission(uploadApkInfo)) {
                    //有设置超出安装权限的限制
                    return;
                }
                SelectDevicesActivity.toSelectDevicesActivity(UploadApkActivity.this, uploadApkInfo);
            }
        });
        rvUploadOver.setAdapter(rvUploadOverAdpter);

        tvUploading = (CheckedTextView) findViewById(R.id.man_message_tab_item_ing);
        tvUploading.setChecked(true);
        ivUploadingBack = (ImageView) findViewById(R.id.activity_manager_upload_apk_back);
        tvUploadingToDevice = (TextView) findViewById(R.id.activity_manager_upload_apk_to_device);

        tvUploadOver = (CheckedTextView) findViewById(R.id.man_message_tab_item_over);

        tvInstallHistory = (CheckedTextView) findViewById(R.id.man_message_tab_item_install_history);
        elvInstallResult = (MyExpandableListView) findViewById(R.id.activity_install_history_expand);
        historyEListViewAdapter = new HistoryEListViewAdapter(this);
        elvInstallResult.setAdapter(historyEListViewAdapter);
        elvInstallResult.setGroupIndicator(null);//默认项目左边的小箭头不显示

        tvCurFilesSize = (TextView) findViewById(R.id.activity_manager_upload_apk_man_tx_footer);

        // No bean means no live device view to return to, so the plain back arrow shows; with a
        // bean the "to device" button replaces it and gotoDeviceShow can reopen that view.
        mwySdkBean = getIntent().getParcelableExtra(MWYSdkBean.class.getName());
        if (mwySdkBean == null) {
            ivUploadingBack.setVisibility(View.VISIBLE);
            tvUploadingToDevice.setVisibility(View.GONE);
        } else {
            ivUploadingBack.setVisibility(View.GONE);
            tvUploadingToDevice.setVisibility(View.VISIBLE);
        }

        //##############云上上传
        layoutContainer = (FrameLayout) findViewById(R.id.upload_container);
        // Index 0 in getFragment and fragmentTags is the local upload fragment, which the next
        // call adds to upload_container straight away.
        tabLayout = (TabLayout) findViewById(R.id.tab_local_yun);
        //初始化默认显示
        onTabSelected(0);

    }

    @Override
    public void initData() {
        // jumpToUploadApkTimes falls back to 1 when absent. The user info requested next comes
        // back through updateUserInfo or updateUserInfoFaile.
        persenter = new UploadApkPresenter(this, this, getIntent().getIntExtra("jumpToUploadApkTimes", 1));
        persenter.initData();
        persenter.refreshUserInfo();
        mFrom = getIntent().getIntExtra(FROM, 0);
    }

    @Override
    public void initListener() {
        findViewById(R.id.activity_manager_upload_apk_back).setOnClickListener(this);
        findViewById(R.id.activity_manager_upload_apk_to_device).setOnClickListener(this);
        findViewById(R.id.activity_manager_upload_apk_go_to_manager).setOnClickListener(this);
        findViewById(R.id.activity_manager_upload_apk_back_main).setOnClickListener(this);
        findViewById(R.id.activity_manager_upload_apk_back_device).setOnClickListener(this);

        findViewById(R.id.man_message_tab_item_ing).setOnClickListener(this);
        findViewById(R.id.man_message_tab_item_over).setOnClickListener(this);
        findViewById(R.id.man_message_tab_item_install_history).setOnClickListener(this);
        historyEListViewAdapter.setOnHistoryClickListener(this);
        elvInstallResult.setOnGroupClickListener(this);

        elvInstallResult.setOnVisibilityChangedListener(this);

        findViewById(R.id.activity_manager_upload_apk_man_tx_footer_url).setOnClickListener(this);

        // From here on HWYunManager reports upload progress to this activity; onDestroy sets the
        // listener back to null.
        HWYunManager.getInstance().setOnUploadListener(this);



        /*###########云上*/
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position maps straight to the fragment index, 0 for local and 1 for cloud;
                // reselecting a tab starts no transaction.
                UploadApkActivity.this.onTabSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                UploadApkActivity.this.onTabUnselected(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is always consumed. From the manager panel it returns to the main panel; from the
        // main panel it leaves through gotoDeviceShow, which finishes and, with a device bean,
        // reopens the live view. Other keys get the default handling.
        boolean bHand = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rl_main.getVisibility() == View.INVISIBLE) {
                rl_manager.setVisibility(View.INVISIBLE);
                rl_main.setVisibility(View.VISIBLE);
                bHand = true;
            } else {
                gotoDeviceShow();
                bHand = true;
            }
        } else {
            bHand = super.onKeyUp(keyCode, event);
        }

        return bHand;
    }

    @Override
    public void onClick(View v) {
        // Each list tab logs a statistics event before switching lists; the footer link checks
        // connectivity before opening the purchase page.
        switch (v.getId()) {
            case R.id.man_message_tab_item_ing:
                UmengStatisticalManager.onEvent(this, "10048");
                showUploading();
                break;
            case R.id.man_message_tab_item_over:
                UmengStatisticalManager.onEvent(this, "10049");
                showUploaded();
                break;
            case R.id.man_message_tab_item_install_history:
                UmengStatisticalManager.onEvent(this, "10050");
                showInstallHistory();
                break;
            case R.id.activity_manager_upload_apk_to_device:
                gotoDeviceShow();
                break;
            case R.id.activity_manager_upload_apk_back_main:
                rl_manager.setVisibility(View.INVISIBLE);
                rl_main.setVisibility(View.VISIBLE);
                break;
            case R.id.activity_manager_upload_apk_go_to_manager:
                UmengStatisticalManager.onEvent(this, "10041");
                rl_main.setVisibility(View.INVISIBLE);
                rl_manager.setVisibility(View.VISIBLE);
                break;
            case R.id.activity_manager_upload_apk_back:
                finish();

                break;
            case R.id.activity_manager_upload_apk_back_device:
                UmengStatisticalManager.onEvent(this, "10047");
                // Goes to the main activity at index 0 and closes this screen.
                IntentUtils.toMainActivity(UploadApkActivity.this, 0);
                finish();
                break;
            case R.id.activity_manager_upload_apk_man_tx_footer_url:
                UmengStatisticalManager.onEvent(this, "10046");
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showLong(getResources().getString(R.string.no_net));
                    return;
                }

                goBuySpace();
                break;
            default:
                break;
        }
    }

    @Override
    public void showToast(String content) {
        ToastUtils.showLong(content);
    }

    @Override
    public void showToast(int resID) {
        ToastUtils.showLong(resID);
    }

    @Override
    public void updateUpdoadState(UploadApkInfo info, boolean bToUploaded) {
        // Routes the item by its new state. Uploading adds it to the uploading list; success or
        // failure moves it to the finished list; cancel removes it from both lists; deleted
        // removes it from the finished list. Afterwards the empty-state view is refreshed for
        // whichever upload list is visible.
        if (info.getState() == UploadApkInfo.EState.Uploading) {
            rvUploadingAdpter.addItem(info, false);
            //用户点击上传按钮后，自动上传完后跳到上传中里
            if (bNeedJumpToUpdating) {
                bNeedJumpToUpdating = false;
                // The flag is cleared first, so only the first Uploading update after uploadFile
                // jumps. The simulated clicks open the manager panel and then its uploading tab,
                // which also logs those tabs' statistics events.
                tvManager.performClick();
                tvUploading.performClick();
            }
        } else if (info.getState() == UploadApkInfo.EState.UploadSuccess || info.getState() == UploadApkInfo.EState.UploadFaile) {
            // Only a non-negative returned position is scrolled to.
            int pos = rvUploadOverAdpter.addItem(info, true);
            if (pos >= 0) {
                rvUploadOver.scrollToPosition(pos);
            }
            rvUploadingAdpter.removeItem(info);
            //当上传中队列的文件都上传完，自动跳转到上传完成里根据实际情况使用
            if (bToUploaded && rvUploading.getVisibility() == View.VISIBLE) {
                showUploaded();
            }
        } else if (info.getState() == UploadApkInfo.EState.UploadCancle) {
            rvUploadingAdpter.removeItem(info);
            rvUploadOverAdpter.removeItem(info);
        } else if (info.getState() == UploadApkInfo.EState.UploadDeleted) {
            rvUploadOverAdpter.removeItem(info);
        }

        if (rvUploading.getVisibility() == View.VISIBLE) {
            findViewById(R.id.activity_manager_upload_apk_no_data).setVisibility(rvUploadingAdpter.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (rvUploadOver.getVisibility() == View.VISIBLE) {
            findViewById(R.id.activity_manager_upload_apk_no_data).setVisibility(rvUploadOverAdpter.isEmpty() ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void updateUserInfo(UploadUserResponeInfo info) {
        // Refreshes the cloud file list with the new user info first, then the local file list.
        persenter.refreshObsApkFiles(info);
        persenter.refreshApkFiles();
    }

    @Override
    public void updateUserInfoFaile() {
        // Without the user's upload permission data the screen shows a retry hint and closes
        // itself.
        ToastUtils.showShort("获取用户上传权限失败，请重试");
        finish();
    }

    @Override
    public void updateUserFilesSize(final float totalMB, final float curMB) {
        // Posted to the UI thread because the text view may only be touched there.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Adding 0.5 before the int cast rounds to the nearest whole MB: curMB 12.6 and
                // totalMB 100.4 show "13MB/100MB".
                tvCurFilesSize.setText(String.format("%dMB/%dMB", (int) (curMB + 0.5f), (int) (totalMB + 0.5f)));
            }
        });
    }

    @Override
    public void progress(final long taskID, final long uploadedBytes, final long fileSizeBytes, final long speedByte) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Multiplying before dividing keeps integer precision: 2,500,000 of 10,000,000
                // bytes gives 250,000,000 / 10,000,000 = 25, while dividing first would give 0.
                rvUploadingAdpter.updateProgress(taskID, (int) ((uploadedBytes * 100) / fileSizeBytes), speedByte);
            }
        });
    }

    @Override
    public void setHistoryData(List<BatchInstallLogResponeInfo> response) {
        historyEListViewAdapter.setNewData(response);
        // The empty-state view is updated only when the history list is showing;
        // showInstallHistory itself leaves that view as it is.
        if (elvInstallResult.getVisibility() == View.VISIBLE) {
            findViewById(R.id.activity_manager_upload_apk_no_data).setVisibility(historyEListViewAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showOrderDetail(final OrderInfoRespone orderInfo) {
        // Status -2 blocks the dialog and shows a toast saying the order is under maintenance.
        if (orderInfo.OrderStatus == -2) {
            ToastUtils.showLong("正在维护中,无法操作");
            return;
        }
        OrderDetailDialog.showDialog(this, orderInfo, Constants.POSITON, new IorderdeatilCallback() {
            @Override
            public void AlterListinfo(long orderid, String remark) {
                // Dialog actions are not handled here but posted on EventBus; ReStartAndOver
                // carries 1 for restart, 2 for over and 3 for reset, together with the order id.
                EventBus.getDefault().post(new MyEvent.ALterDis(orderid, remark));
            }

            @Override
            public void Restart() {
                EventBus.getDefault().post(new MyEvent.ReStartAndOver(1, orderInfo.OrderId));
            }

            @Override
            public void over() {
                EventBus.getDefault().post(new MyEvent.ReStartAndOver(2, orderInfo.OrderId));
            }

            @Override
            public void Reset() {
                EventBus.getDefault().post(new MyEvent.ReStartAndOver(3, orderInfo.OrderId));
            }

            @Override
            public Map<String, IFunctionRedCallback.Data> getFunctionRed() {
                return null;
            }

            @Override
            public void setFunctionRedRead(String functionflag, long orderID) {

            }

        });
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes group clicks, so the list never toggles a group on its own;
        // expansion goes only through onBatchInstallExpand, which the adapter calls.
        return true;
    }

    @Override
    public void onBatchInstallExpand(int groupPosition, boolean bExpand) {
        if (bExpand) {
            // The second argument animates the expansion.
            elvInstallResult.expandGroup(groupPosition, true);
        } else {
            elvInstallResult.collapseGroup(groupPosition);
        }
    }

    @Override
    public void onBatchInstallDeviceInfo(int OrderID) {
        // The order detail requested here arrives later in showOrderDetail.
        persenter.getOrderDetail(OrderID);
    }

    @Override
    public void callback() {
        // The expired-space dialog from toBuyAsk gets this activity as its callback, so confirming
        // it opens the purchase page.
        goBuySpace();
    }

    @Override
    public void toBuyAsk() {
        SpaceExpiredDialog.showDialog(this, this);
    }

    /**
     * 是否显示安装历史的实现回调
     */

    @Override
    public void onVisibilityChanged(boolean bVisible) {
        // The null check covers visibility reports that come before initData creates the
        // presenter; history is fetched only while the list is visible.
        if (persenter != null) {
            if (bVisible) {

                persenter.startGetInstallHistory();
            } else {
                persenter.stopGetInstallHistory();
            }
        }
    }

    //本地上传安装回调
    @Override
    public void addInstalledApkInfos(UploadApkInfo uploadApkInfo) {
        // Install results are forwarded only once getFragment has created or found the local
        // fragment; before that they are dropped.
        if (uploadLocalFragment != null) {
            uploadLocalFragment.addInstalledApkInfos(uploadApkInfo);
        }
    }

    @Override
    public void addUnInstalledApkInfos(UploadApkInfo uploadApkInfo) {
        if (uploadLocalFragment != null) {
            uploadLocalFragment.addUnInstalledApkInfos(uploadApkInfo);
        }
    }

    /**
     * The three show methods keep exactly one list visible and only its tab checked.
     */
    private void showUploading() {
        rvUploading.setVisibility(View.VISIBLE);
        tvUploading.setChecked(true);
        rvUploadOver.setVisibility(View.GONE);
        tvUploadOver.setChecked(false);
        elvInstallResult.setVisibility(View.GONE);
        tvInstallHistory.setChecked(false);
        findViewById(R.id.activity_manager_upload_apk_no_data).setVisibility(rvUploadingAdpter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showUploaded() {
        rvUploadOver.setVisibility(View.VISIBLE);
        tvUploadOver.setChecked(true);
        rvUploading.setVisibility(View.GONE);
        tvUploading.setChecked(false);
        elvInstallResult.setVisibility(View.GONE);
        tvInstallHistory.setChecked(false);
        findViewById(R.id.activity_manager_upload_apk_no_data).setVisibility(rvUploadOverAdpter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showInstallHistory() {
        elvInstallResult.setVisibility(View.VISIBLE);
        tvInstallHistory.setChecked(true);
        rvUploadOver.setVisibility(View.GONE);
        tvUploadOver.setChecked(false);
        rvUploading.setVisibility(View.GONE);
        tvUploading.setChecked(false);
    }

    private void gotoDeviceShow() {
        // Finishes before starting the live view, which is started from the base context and only
        // when a device bean was passed in.
        finish();
        if (mwySdkBean != null) {
            HuaWeiLiveActivity.toHuaWeiLiveActivity(getBaseContext(), mwySdkBean);
        }
    }

    private void goBuySpace() {
        // When no page URL is configured, whether null or empty, nothing opens.
        String webUrl = PresetManger.getInstance().getExtendedCapacityPage();
        if (!TextUtils.isEmpty(webUrl)) {
            WXPayEntryActivity.toWXPayEntryActivity(this, webUrl, "购买上传空间", 0);
        }
    }

    /**
     * 接收EventBus数据
     *
     * @param batchInstallCommitSuccess
     */
    public void onEventMainThread(ManageEvent.BatchInstallCommitSuccess batchInstallCommitSuccess) {
        // EventBus calls onEventMainThread handlers on the main thread. After a batch install is
        // submitted, the history list is shown only if the manager panel is open; on the main
        // panel nothing changes.
        if (rl_manager.getVisibility() == View.VISIBLE) {
            showInstallHistory();
        }
    }

    //用户发起上传后，需跳转到上传中列表
    private boolean bNeedJumpToUpdating = false;

    public void uploadFile(List<UploadApkInfo> apkInfos) {
        // The whole batch is rejected if it would exceed the user's upload permission; otherwise
        // each file goes to the presenter in list order.
        if (persenter.isWillBeyondUserPermission(apkInfos)) {
            return;
        }
        // The flag is set only for an accepted batch, so the next Uploading update jumps tabs.
        bNeedJumpToUpdating = true;
        for (int i = 0; i < apkInfos.size(); i++) {
            persenter.uploadFile(apkInfos.get(i));
        }
    }

    public boolean isCheckableUserPermission(int checkCount) {
        // Dereferences persenter directly, so it must not be called before initData.
        return persenter.isCheckableUserPermission(checkCount);
    }

    public void refreshApkFiles() {
        // Null-safe, like getUploadUserInfo, which returns null before initData has created the
        // presenter.
        if (persenter != null) {
            persenter.refreshApkFiles();
        }
    }

    public UploadUserResponeInfo getUploadUserInfo() {
        return persenter != null ? persenter.getUploadUserInfo() : null;
    }

    //##############云上上传
    private FrameLayout layoutContainer;

    private TabLayout tabLayout;

    /**
     * This tag and the next are placed in fragmentTags at the index of their tab, so getFragment
     * can find fragments the FragmentManager already holds.
     */
    private String UPLOAD_LOCAL_FRAGMENT_TAG = "UPLOAD_LOCAL_FRAGMENT_TAG";

    private String YUN_LOCAL_FRAGMENT_TAG = "YUN_LOCAL_FRAGMENT_TAG";

    // 使用SparseArray来存储每个Fragment
    private SparseArray<BasicFragment> sIndexFragments;

    /**
     * Kept apart from the cache so install results can be forwarded; getFragment sets it whenever
     * it creates or finds the local fragment.
     */
    private UploadLocalFragment uploadLocalFragment;

    private String fragmentTags[] = {UPLOAD_LOCAL_FRAGMENT_TAG, YUN_LOCAL_FRAGMENT_TAG};

    // 初始化Tabs
    private void initTabLayout() {
        // Adds the local tab and then the cloud tab, so tab positions 0 and 1 match fragmentTags,
        // then selects the first one.
        TabLayout.Tab tabApk = tabLayout.newTab();
        tabApk.setCustomView(R.layout.tab_item_upload_local);
        tabLayout.addTab(tabApk);

        TabLayout.Tab tabFile = tabLayout.newTab();
        tabFile.setCustomView(R.layout.tab_item_upload_yun);
        tabLayout.addTab(tabFile);

        initTabPosition();
    }

    //设置默认tab
    private void setHeaderTab(int indexTab) {
        // An index with no tab is ignored.
        TabLayout.Tab tab = tabLayout.getTabAt(indexTab);
        if (tab == null) {
            return;
        }
        tab.select();
    }

    //初始化界面
    private void initTabPosition() {
        // Selects the first tab and shows its fragment in the container.
        setHeaderTab(0);
        onTabSelected(0);
    }

    /**
     * 获取实际的Fragment，未初始化的需要进行初始化
     *
     * @param index 0为本地上传，其余为云上上传
     * @return
     */
    public BasicFragment getFragment(int index) {
        // Looks first in the cache, then for a fragment the FragmentManager holds under this
        // index's tag, for example after recreation, and otherwise creates one; only newly created
        // fragments are cached. Index 0 gives the local fragment and any other index a cloud
        // fragment, but fragmentTags has two entries, so the index must be 0 or 1.
        BasicFragment fragment = sIndexFragments.get(index);
        if (fragment == null) {
            fragment = (BasicFragment) fragmentManager.findFragmentByTag(fragmentTags[index]);
            if (fragment instanceof UploadLocalFragment) {
                uploadLocalFragment = (UploadLocalFragment) fragment;
            }
        }
        if (fragment == null) {
            switch (index) {
                case 0:
                    uploadLocalFragment = new UploadLocalFragment();
                    fragment = uploadLocalFragment;
                    break;
                default:
                    fragment = new UploadYunFragment();
                    break;

            }
            sIndexFragments.put(index, fragment);
        }
        return fragment;
    }

    /**
     * 点击Tab的相应，需要进行埋点统计
     *
     * @param index 被点击的的Tab索引
     */
    public void onTabSelected(int index) {
        // Only the cloud tab (index 1) logs statistics, with a different event when the screen was
        // entered from the extend view.
        if (index == 1) {
            if (mFrom == ExtendView.EXTEND) {
                //从扩展页进入时的云上上传统计
                UmengStatisticalManager.onEvent(this, "30012");

            } else {
                //其他入口进入时的云上上传统计
                UmengStatisticalManager.onEvent(this, "10069");
            }
        }

        BasicFragment fragment = getFragment(index);

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The first selection adds the fragment under its tag so getFragment can find it later;
        // after that it is only shown, because onTabUnselected hides it rather than removing it.
        if (!fragment.isAdded()) {
            // 如果Fragment没有被添加，则添加
            transaction.add(R.id.upload_container, fragment, fragmentTags[index]);
        } else {
            transaction.show(fragment);
        }

        // Allowing state loss lets the commit go through after the activity state was saved
        // instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Tab取消选中时隐藏对应的Fragment
     *
     * @param index 取消选中的Tab索引
     */
    public void onTabUnselected(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        BasicFragment fragment = getFragment(index);
        transaction.hide(fragment);
        // Committed synchronously so the hide takes effect at once, before the asynchronous show
        // committed for the newly selected tab.
        transaction.commitNowAllowingStateLoss();
    }

}
