/*
 * Lets the user turn the device lock off after a forgotten password by entering a verification
 * code for the logged-in phone number. onCreate builds the views, then initData creates the
 * presenter and attaches the back and submit clicks. submit checks the code and the network, shows
 * a loading dialog, and passes the phone number and code to the presenter. The presenter answers
 * through success, which clears the local lock flag, refreshes the grouped order list, dismisses
 * the lock and order-detail dialogs, and closes the screen.
 */
package com.gallelia.ddy.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.tools.base.activity.LocalActivity;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.dialog.view.DeviceLock9Dialog;
import com.gallelia.ddy.ui.dialog.view.OrderDetailDialog;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.login.view.VerifiView;
import com.gallelia.ddy.ui.my.contract.DeviceLockForgetPwdActivityContract;
import com.gallelia.ddy.ui.my.presenter.DeviceLockForgetPwdActivityPresenter;

/**
 * 设备锁-忘记密码
 */
public class DeviceLockForgetPwdActivity extends LocalActivity implements DeviceLockForgetPwdActivityContract.IView{
    /**
     * Created in initData just before the submit listener is attached, so submit can always reach
     * it.
     */
    private DeviceLockForgetPwdActivityPresenter mPresenter;
    private ImageView mImgBack;
    private TextView mTxtPhoneNumber;
    private VerifiView mVerifiView;
    private TextView mTxtSubmit;


    public static void toDeviceLockForgetPwdActivity(Context context){
        Intent intent=new Intent(context,DeviceLockForgetPwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_lock_forget_pwd);
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化布局
     */
    private void initView(){
        mImgBack=(ImageView)findViewById(R.id.activity_device_lock_forget_pwd_img_back);
        mTxtPhoneNumber=(TextView)findViewById(R.id.activity_device_lock_forget_pwd_txt_phone_number);
        mVerifiView=(VerifiView)findViewById(R.id.activity_device_lock_forget_pwd_verifi_view);
        mTxtSubmit=(TextView)findViewById(R.id.activity_device_lock_forget_pwd_txt_submit);

        // Sets the code input to 4 characters, which matches the minimum length that submit
        // enforces.
        mVerifiView.setInfo(this, 4);
        // getPhoneNumber reads this text view back, so the request uses exactly the number shown
        // here.
        mTxtPhoneNumber.setText(LoginManager.getInstance().getPhoneNumber());

    }

    /**
     * 初始化数据
     */
    private void initData(){
        mPresenter=new DeviceLockForgetPwdActivityPresenter(this);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTxtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    /**
     * 初始化监听
     */
    private void initListener(){

    }

    @Override
    public Context getMyContext() {
        return this;
    }

    @Override
    public String getPhoneNumber() {
        return mTxtPhoneNumber.getText().toString();
    }

    /**
     * An empty or null message shows no toast, but the rest of the success handling runs anyway.
     */
    @Override
    public void success(String msg) {
        if(!TextUtils.isEmpty(msg)) {
            ToastUtils.showLong(msg);
        }
        LoginManager.getInstance().setDeviceLockOnOff(false);
        // FreashType is set to 4 before the grouped order list is requested;
        // DeviceLockManagerActivity uses the same pair after closing the lock.
        OrderManager.getInstance().FreashType=4;
        OrderManager.getInstance().getGroupOrderListRequest();
        DeviceLock9Dialog.dissmissDialog();
        OrderDetailDialog.dissmissDialog();
        finish();
    }

    /**
     * 提交
     */
    public void submit(){
        // The code is checked in three steps, each showing a toast and returning early: empty,
        // then shorter than 4, then no network.
        String verificationCode=mVerifiView.getVerifiCode();
        if(TextUtils.isEmpty(verificationCode)){
            ToastUtils.showLong(getResources().getString(R.string.verifi_code_empty));
            return;
        }

        // Only a minimum is checked here: "123" is rejected and "1234" passes.
        if(verificationCode.length()<4){
            ToastUtils.showLong(getResources().getString(R.string.login_verifi_code_four));
            return;
        }

        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong(getString(R.string.no_net));
            return;
        }

        // The loading dialog is shown before the request starts, and the presenter reports back
        // through success.
        CommSmallLoadingDialog.showDialog(this, getString(R.string.request_ing));
        mPresenter.load(getPhoneNumber(), verificationCode);

    }
}
