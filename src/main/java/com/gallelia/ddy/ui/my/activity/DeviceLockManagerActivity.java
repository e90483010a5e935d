/*
 * Device lock settings screen with three rows: turn the lock on or off, change the password, and
 * manage devices. The last two rows are enabled only while the lock is on. On creation it
 * registers with EventBus, shows a loading dialog, and loads the current lock state to set the row
 * labels, colours and arrows. Each row tap loads the state again and acts on that fresh result,
 * not on what the screen currently shows. Turning the lock off goes through a confirmation dialog
 * and then the presenter, which answers through successClosedLock or failedClosedLock. A
 * successful password setup elsewhere arrives as a Lock9PwdSetSuccess event, and onDestroy undoes
 * the registration.
 */
package com.gallelia.ddy.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddy.thirdlib.UmengStatisticalManager;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.manager.DeviceLockManager;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.tools.base.activity.LocalActivity;
import com.gallelia.ddy.ui.dialog.inf.IClosedDeviceLockHintDialog;
import com.gallelia.ddy.ui.dialog.view.ClosedDeviceLockHintDialog;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.my.contract.DeviceLockManagerActivityContract;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.my.inf.IDeviceLockEnableLockLoad;
import com.gallelia.ddy.ui.my.presenter.DeviceLockManagerActivityPresenter;

import de.greenrobot.event.EventBus;

/**
 * 设备锁管理
 */
public class DeviceLockManagerActivity extends LocalActivity implements View.OnClickListener,DeviceLockManagerActivityContract.IView {
    private DeviceLockManagerActivityPresenter mPresenter;
    private ImageView mImgBack; //返回
    private RelativeLayout mRlaOpenOrCloseDeviceLock;
    private TextView mTxtOpenOrCloseDeviceLock;  //开启或者关闭设备锁
    private ImageView mImgOpenOrCloseDeviceLock;
    private RelativeLayout mRlaChangePwd;
    private TextView mTxtChangePwd;  //修改密码
    private ImageView mImgChangePwd;
    private RelativeLayout mRlaDeviceManager;
    private TextView mTxtDeviceManager; //设备管理
    private ImageView mImgDeviceManager;
    /**
     * One-time guide overlay. It is shown only while the stored flag is not 1, and tapping it
     * hides it.
     */
    private ImageView mImgGuid; //解锁引导

    public static void toDeviceLockActivity(Context context) {
        Intent intent = new Intent(context, DeviceLockManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_lock_manager);
        EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        mImgBack = (ImageView) findViewById(R.id.activity_device_lock_manager_img_back);

        mRlaOpenOrCloseDeviceLock = (RelativeLayout) findViewById(R.id.activity_device_lock_manager_rla_open_or_close_device_lock);
        mTxtOpenOrCloseDeviceLock = (TextView) findViewById(R.id.activity_device_lock_manager_txt_open_or_close_device_lock);
        mImgOpenOrCloseDeviceLock = (ImageView) findViewById(R.id.activity_device_lock_manager_img_open_or_close_device_lock);

        mRlaChangePwd = (RelativeLayout) findViewById(R.id.activity_device_lock_manager_rla_change_pwd);
        mTxtChangePwd = (TextView) findViewById(R.id.activity_device_lock_manager_txt_change_pwd);
        mImgChangePwd = (ImageView) findViewById(R.id.activity_device_lock_manager_img_change_pwd);

        mRlaDeviceManager = (RelativeLayout) findViewById(R.id.activity_device_lock_manager_rla_device_manager);
        mTxtDeviceManager = (TextView) findViewById(R.id.activity_device_lock_manager_txt_device_manager);
        mImgDeviceManager = (ImageView) findViewById(R.id.activity_device_lock_manager_img_device_manager);

        mImgGuid = (ImageView) findViewById(R.id.person_center_lock_guide);
        // The flag is written as 1 before the guide is made visible, so only the first visit that
        // reads it unset shows the guide; later visits keep the layout's own visibility.
        if (SharepreferenceUtils.getSharedPreferencesToInt("lock_guide_more_show2", 0) !=1){
            SharepreferenceUtils.setSharePreferencesToInt("lock_guide_more_show2",1);
            mImgGuid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Created before the listeners are attached because the turn-off confirmation calls
        // mPresenter.load.
        mPresenter=new DeviceLockManagerActivityPresenter(this);

        CommSmallLoadingDialog.showDialog(this, getString(R.string.request_ing));
        // The loaded state decides the UI. true gives the "关闭设备锁" label with the two lower rows
        // enabled in dark text with their arrows shown. false gives "启动设备锁" with those rows
        // disabled, greyed and their arrows hidden. failed changes nothing, so the rows keep
        // whatever state the layout set.
        DeviceLockManager.getInstance(this).deviceLockEnableLockLoad(new IDeviceLockEnableLockLoad() {
            @Override
            public void success(boolean isLock) {
                if (isLock) {
                    //已开启设备锁
                    mTxtOpenOrCloseDeviceLock.setText("关闭设备锁");

                    mRlaChangePwd.setEnabled(true);
                    mTxtChangePwd.setTextColor(getResources().getColor(R.color.black_2c3239));
                    mImgChangePwd.setVisibility(View.VISIBLE);

                    mRlaDeviceManager.setEnabled(true);
                    mTxtDeviceManager.setTextColor(getResources().getColor(R.color.black_2c3239));
                    mImgDeviceManager.setVisibility(View.VISIBLE);

                } else {

                    mTxtOpenOrCloseDeviceLock.setText("启动设备锁");

                    //灰色
                    mRlaChangePwd.setEnabled(false);
                    // The same grey and the hidden arrow are used in successClosedLock, so the off
                    // state looks the same however it was reached.
                    mTxtChangePwd.setTextColor(Color.parseColor("#BFC1C4"));
                    mImgChangePwd.setVisibility(View.GONE);

                    mRlaDeviceManager.setEnabled(false);
                    mTxtDeviceManager.setTextColor(Color.parseColor("#BFC1C4"));
                    mImgDeviceManager.setVisibility(View.GONE);

                }
            }

            @Override
            public void failed() {

            }
        },0);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        mImgBack.setOnClickListener(this);
        mRlaOpenOrCloseDeviceLock.setOnClickListener(this);
        mRlaChangePwd.setOnClickListener(this);
        mRlaDeviceManager.setOnClickListener(this);
        mImgGuid.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        // Back only calls finish; the remaining checks compare the id against the other views.
        if (resId == mImgBack.getId()) {
            //返回
            finish();
        }

        if (resId == mRlaOpenOrCloseDeviceLock.getId()) {
            //开启或者关闭设备锁
            UmengStatisticalManager.onEvent(this, "20021");
            CommSmallLoadingDialog.showDialog(this,getString(R.string.request_ing));
            // Re-checks the lock before acting. If it is on, a confirmation dialog is shown before
            // closing it. If it is off, SetPwdLock9Activity opens with a first argument of 0,
            // whereas the change-password row passes 1.
            DeviceLockManager.getInstance(this).deviceLockEnableLockLoad(new IDeviceLockEnableLockLoad() {
                @Override
                public void success(boolean isLock) {
                    if(isLock){
                        //关闭设备锁
                        ClosedDeviceLockHintDialog.showDialog(DeviceLockManagerActivity.this, new IClosedDeviceLockHintDialog() {
                            @Override
                            public void confirmCallback() {
                                // A second loading dialog covers the close request, whose result
                                // arrives in successClosedLock or failedClosedLock.
                                CommSmallLoadingDialog.showDialog(DeviceLockManagerActivity.this,getString(R.string.request_ing));
                                //请求关闭设备锁
                                mPresenter.load();
                            }
                        });
                    }else{
                        //去设置设备锁
                        SetPwdLock9Activity.toSetPwdLock9Activity(DeviceLockManagerActivity.this, 0,0);
                    }
                }

                @Override
                public void failed() {

                }
            },0);
        }
        if (resId == mRlaChangePwd.getId()) {
            //修改密码
            UmengStatisticalManager.onEvent(this, "20022");
            CommSmallLoadingDialog.showDialog(this,getString(R.string.request_ing));
            DeviceLockManager.getInstance(this).deviceLockEnableLockLoad(new IDeviceLockEnableLockLoad() {
                @Override
                public void success(boolean isLock) {
                    // If the lock was turned off since this screen loaded, it shows a toast and
                    // finishes instead of opening the change-password screen, so reopening the
                    // screen shows the new state.
                    if(isLock){
                        //去修改密码锁
                        SetPwdLock9Activity.toSetPwdLock9Activity(DeviceLockManagerActivity.this, 1,0);
                    }else{
                        //关闭了设备锁，提示用户
                        ToastUtils.showLong(getString(R.string.device_lock_state_change_anew_into));
                        finish();
                    }
                }

                @Override
                public void failed() {

                }
            },0);
        }
        if (resId == mRlaDeviceManager.getId()) {
            //设备管理
            UmengStatisticalManager.onEvent(this, "20023");
            CommSmallLoadingDialog.showDialog(this,getString(R.string.request_ing));
            DeviceLockManager.getInstance(this).deviceLockEnableLockLoad(new IDeviceLockEnableLockLoad() {
                @Override
                public void success(boolean isLock) {
                    // Uses the same re-check as change-password: device management opens only
                    // while the lock is still on, and otherwise the screen shows a toast and
                    // closes.
                    if(isLock){
                        //去设备管理
                        DeviceManageActivity.toDeviceManageActivity(DeviceLockManagerActivity.this);
                    }else{
                        //提示用户
                        ToastUtils.showLong(getString(R.string.device_lock_state_change_anew_into));
                        finish();
                    }
                }

                @Override
                public void failed() {

                }
            },0);
        }

        if (resId == mImgGuid.getId()){
            mImgGuid.setVisibility(View.GONE);
        }
    }

    @Override
    public Context getMyContext() {
        return this;
    }

    /**
     * 密码锁设置成功
     * @param event
     */
    public void onEventMainThread(MyEvent.Lock9PwdSetSuccess event) {
        CLog.d(DeviceLockManagerActivity.class.getSimpleName(),"密码锁设置成功!");
        mTxtOpenOrCloseDeviceLock.setText("关闭设备锁");

        mRlaChangePwd.setEnabled(true);
        mTxtChangePwd.setTextColor(getResources().getColor(R.color.black_2c3239));
        mImgChangePwd.setVisibility(View.VISIBLE);

        mRlaDeviceManager.setEnabled(true);
        mTxtDeviceManager.setTextColor(getResources().getColor(R.color.black_2c3239));
        mImgDeviceManager.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the destroyed activity stops receiving lock
        // events; the presenter is then released through destory.
        EventBus.getDefault().unregister(this);
        mPresenter.destory();
    }

    @Override
    public void successClosedLock(String msg) {
        // Clears the locally stored lock flag, greys the dependent rows, and refreshes the grouped
        // order list with FreashType 4, the same steps DeviceLockForgetPwdActivity takes after its
        // own success.
        LoginManager.getInstance().setDeviceLockOnOff(false);
        mTxtOpenOrCloseDeviceLock.setText("启动设备锁");

        //灰色
        mRlaChangePwd.setEnabled(false);
        mTxtChangePwd.setTextColor(Color.parseColor("#BFC1C4"));
        mImgChangePwd.setVisibility(View.GONE);

        mRlaDeviceManager.setEnabled(false);
        mTxtDeviceManager.setTextColor(Color.parseColor("#BFC1C4"));
        mImgDeviceManager.setVisibility(View.GONE);

        OrderManager.getInstance().FreashType=4;
        OrderManager.getInstance().getGroupOrderListRequest();
    }

    @Override
    public void failedClosedLock(String failedMsg) {
        // A failure message is shown only when it is non-empty; the rows keep their current state.
        if(!TextUtils.isEmpty(failedMsg)) {
            ToastUtils.showLong(failedMsg);
        }
    }

}
