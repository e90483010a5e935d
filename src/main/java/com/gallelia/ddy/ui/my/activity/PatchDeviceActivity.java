/*
 * Shows a list of orders and imports newline-separated codes into the ones the user selects, then
 * polls their status until none is still in progress. Codes come from the launching intent, and
 * rows come from the presenter's list call on every resume. Starting an import appends the chosen
 * order ids to a comma-separated "patch_order" preference, pushes codes and ids to the presenter,
 * and starts a 5-second timer. Each status reply updates rows, locks selection while any order is
 * in progress, and stops the timer once none is. Resuming reads the stored ids back and restarts
 * polling, so progress survives leaving the screen.
 */
package com.gallelia.ddy.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrezo.ddy.base.util.LogUtils;
import com.zalrezo.ddy.base.util.SPUtils;
import com.zalrezo.ddy.base.util.StringUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.GsonUtils;
import com.zalrezo.ddy.thirdlib.UmengStatisticalManager;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.bean.PatchInfo;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.my.adapter.PatchDeviceAdapter;
import com.gallelia.ddy.ui.my.bean.response.PatchResponse;
import com.gallelia.ddy.ui.my.contract.PatchDeviceContract;
import com.gallelia.ddy.ui.my.presenter.PatchDevicePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 批量导入设备
 */

public class PatchDeviceActivity extends BaseActivity implements View.OnClickListener, PatchDeviceContract.IView {

    private RecyclerView mRecyclerView;
    private TextView mBtn, mRemove;
    private CheckBox mCheck; //全选
    private ImageView mBackBtn;
    /**
     * One entry per line of the "code" extra; sent as-is with every import request.
     */
    private List<String> mCode = new ArrayList<>();
    private PatchDeviceAdapter mAdapter;
    private PatchDevicePresenter iPresenter;
    /**
     * Rows backing the adapter; both selection and import status live on these objects, so
     * replacing the list would lose them.
     */
    private List<PatchInfo> mDeviceList = new ArrayList<>();
    /**
     * Order ids of the current import, either just selected or restored from the "patch_order"
     * preference.
     */
    private List<Long> mIds = new ArrayList<>();
    private Timer mTimer;
    /**
     * True while the last status reply held an order with status 1; blocks row and select-all
     * toggling.
     */
    boolean mInDoing = false;
    private static final String CODE = "code";

    /**
     * The code string may hold several codes separated by "\n", which initView splits.
     */
    public static void toPatchDeviceActivity(Context context, String code) {
        Intent intent = new Intent(context, PatchDeviceActivity.class);
        intent.putExtra(CODE, code);
        context.startActivity(intent);
    }

    private static final String TAG = "patch";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patch_device);
    }

    @Override
    public void initView() {
        String code = getIntent().getStringExtra(CODE);
        if (!StringUtils.isEmpty(code)) {
            // For "A\nB" this gives ["A","B"]; blank lines between codes become empty entries.
            String[] codes = code.split("\n");
            for (int i = 0; i < codes.length; i++) {
                mCode.add(codes[i]);
            }
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.patch_device_recycler);
        mBtn = (TextView) findViewById(R.id.patch_device_bt);
        mCheck = (CheckBox) findViewById(R.id.patch_device_check_all);
        mBackBtn = (ImageView) findViewById(R.id.patch_device_back_iv);
        mRemove = (TextView) findViewById(R.id.patch_device_remove_tv);

        // The adapter holds this same list instance, so the list must be edited in place and then
        // notified.
        mAdapter = new PatchDeviceAdapter(mDeviceList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        iPresenter = new PatchDevicePresenter(this);
    }

    @Override
    public void initListener() {
        mBackBtn.setOnClickListener(this);
        mBtn.setOnClickListener(this);
        mCheck.setOnClickListener(this);
        mRemove.setOnClickListener(this);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selection is frozen during an import so the polled ids and the checked rows stay
                // consistent.
                if (mInDoing) {
                    ToastUtils.showLong(R.string.in_patch_code);
                } else {
                    mDeviceList.get(position).setPatchCheck(!mDeviceList.get(position).isPatchCheck());
                    mAdapter.notifyDataSetChanged();
                    changeBtn();
                }

            }
        });
    }

    /**
     * Enables the import button when at least one row is checked, e.g. two rows with one checked
     * enables it.
     */
    private void changeBtn() {
        boolean havaCheck = false;
        for (int i = 0; i < mDeviceList.size(); i++) {
            if (mDeviceList.get(i).isPatchCheck()) {
                havaCheck = true;
            }
        }
        mBtn.setEnabled(havaCheck);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        iPresenter.destory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.patch_device_back_iv:
                finish();
                break;
            case R.id.patch_device_check_all:
                if (mInDoing) {
                    ToastUtils.showLong(R.string.in_patch_code);
                    // The click has already flipped the checkbox, so flipping it again restores
                    // its look while an import runs.
                    mCheck.setChecked(!mCheck.isChecked());
                } else {
                    for (int i = 0; i < mDeviceList.size(); i++) {
                        mDeviceList.get(i).setPatchCheck(mCheck.isChecked());
                    }
                    mAdapter.notifyDataSetChanged();
                    changeBtn();
                }
                break;
            case R.id.patch_device_remove_tv:
                UmengStatisticalManager.onEvent(this, "30009");//批量导入设备页面-批量清除

                // Keeps every row whose status is not 2, so only finished rows are cleared.
                List<PatchInfo> list = new ArrayList<>();
                for (int i = 0; i < mDeviceList.size(); i++) {
                    if(mDeviceList.get(i).getStatus() != 2){
                        list.add(mDeviceList.get(i));
                    }
                }
                mDeviceList.clear();
                mDeviceList.addAll(list);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.patch_device_bt:
                UmengStatisticalManager.onEvent(this, "30008");//批量导入设备页面去导入
                mIds.clear();
                StringBuffer b = new StringBuffer();
                // Earlier ids are kept so polling after a resume also covers imports started
                // before; with "12,15" stored and order 20 checked the builder holds "12,15,20,".
                String set = SPUtils.getInstance().getString("patch_order");
                if (!StringUtils.isEmpty(set)) {
                    b.append(set + ",");
                }
                for (int i = 0; i < mDeviceList.size(); i++) {
                    if (mDeviceList.get(i).isPatchCheck()) {
                        mIds.add(mDeviceList.get(i).OrderId);
                        b.append(mDeviceList.get(i).OrderId + ",");
                    }
                }
                // Drops the trailing comma, turning "12,15,20," into "12,15,20" before it is
                // stored.
                b.delete(b.length() - 1, b.length());
                SPUtils.getInstance().put("patch_order", b.toString());
                // The request is only sent with at least one code and one checked order, but the
                // loading state and polling below start either way.
                if (mCode.size() > 0) {
                    if (mIds.size() > 0) {
                        iPresenter.pushPatch(mCode, mIds);
                    }
                }
                mBtn.setEnabled(false);
                mRemove.setEnabled(false);

                CommSmallLoadingDialog.showDialog(PatchDeviceActivity.this, getString(R.string.request_ing));
                mBtn.setText(getString(R.string.start_import_loading));
                doRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops while the screen is hidden; onResume's list reload restarts it from the
        // stored ids.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setList dismisses this dialog when no ids are stored; otherwise the first status reply
        // does.
        CommSmallLoadingDialog.showDialog(PatchDeviceActivity.this, getString(R.string.request_ing));
        iPresenter.getList();
    }

    /**
     * Runs patchOrder on the Timer's own thread every 5 s, first after 5 s; a new Timer replaces
     * the previous one, which is cancelled.
     */
    private void doRefresh() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The task works on a snapshot, so later clearing or refilling of mIds cannot change the
        // ids already being polled.
        final List<Long> ids = new ArrayList<>(mIds);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                iPresenter.patchOrder(ids);
            }
        };
        mTimer = new Timer();
        long delay = 5 * 1000;
        long intevalPeriod = 5 * 1000;
        // Fixed-rate timing means a late run can be followed by catch-up runs in quick succession.
        mTimer.scheduleAtFixedRate(task, delay, intevalPeriod);
    }

    @Override
    public void setPatchStatus(List<PatchResponse> list) {
        CommSmallLoadingDialog.dismissDialog();
        boolean isSuccess = false;
        boolean isDoing = false;
        for (int i = 0; i < list.size(); i++) {
            LogUtils.iTag(TAG, list.get(i).getOrderId() + "|||" + list.get(i).getStatus());
            // Status 1 means at least one order is still in progress, which keeps the timer alive.
            if (list.get(i).getStatus() == 1) {
                isDoing = true;
            }
            if (list.get(i).getStatus() == 2) {
                isSuccess = true;
            }
            // Updates only the first row with a matching OrderId; ids with no row are logged and
            // ignored.
            for (int j = 0; j < mDeviceList.size(); j++) {
                if (mDeviceList.get(j).OrderId == list.get(i).getOrderId()) {
                    mDeviceList.get(j).setStatus(list.get(i).getStatus());
                    break;
                }
            }
        }
        mAdapter.notifyDataSetChanged();

        // With no order in status 1 the import is treated as over, so the timer stops and the
        // button text resets.
        if (!isDoing) {
            mInDoing = false;
            if (mTimer != null) {
                mTimer.cancel();
            }
            mBtn.setText(getString(R.string.start_import));
        } else {
            mInDoing = true;
            mBtn.setText(getString(R.string.start_import_loading));
        }
        // Clearing is enabled once any order reaches status 2; it is never disabled again here.
        if (isSuccess) {
            mRemove.setEnabled(true);
        }
    }

    @Override
    public void setList(List<OrderInfoRespone> list) {
        // Rows are filled only when the list is empty, so a later resume keeps the local checks
        // and statuses instead of rebuilding them.
        if (mDeviceList.size() == 0) {
            mDeviceList.clear();
            for (int i = 0; i < list.size(); i++) {
                String ob = GsonUtils.toJson(list.get(i));
                // Each response is converted to PatchInfo through a JSON round trip, which copies
                // the fields both classes share by name.
                PatchInfo info = GsonUtils.fromJson(ob, PatchInfo.class);
                mDeviceList.add(info);
            }
            mAdapter.notifyDataSetChanged();
        }
        String set = SPUtils.getInstance().getString("patch_order");
        LogUtils.iTag(TAG, set);
        if (!StringUtils.isEmpty(set)) {
            mIds.clear();
            // "12,15,20" becomes the ids 12, 15 and 20, which replace mIds before polling
            // restarts.
            String[] s = set.split(",");
            if (s.length > 0) {
                for (int i = 0; i < s.length; i++) {
                    mIds.add(Long.parseLong(s[i]));
                }
            }
            doRefresh();
        } else {
            CommSmallLoadingDialog.dismissDialog();
        }
    }
}
