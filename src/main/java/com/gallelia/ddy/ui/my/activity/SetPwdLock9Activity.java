/*
 * Runs a two-step pattern entry: the first drawing is held, and the second must match it before it
 * is sent with the user's UCID through DeviceLock9IncludeGuideViewModel. mFirstPattern is the only
 * state between the two steps. On a success code the account's device-lock flag is switched on
 * locally, an event carries the order id to listeners, and the screen closes.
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
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.base.activity.LocalActivity;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.my.bean.request.DeviceLock9RequestInfo;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.my.model.DeviceLock9IncludeGuideViewModel;
import com.gallelia.ddy.ui.my.view.DeviceLock9View;

import de.greenrobot.event.EventBus;

/**
 * 设置（type 0）或修改（type 1）设备锁图案密码：绘制两次一致后提交。
 * 成功后发出 Lock9PwdSetSuccess(orderId)，orderId 为 0 表示不针对某台云手机。
 */
public class SetPwdLock9Activity extends LocalActivity {
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_ORDER_ID = "orderId";

    /**
     * 1 means change and any other value means set. This picks the title, the first prompt and the
     * mode passed to the model.
     */
    private int mType;
    /**
     * Not part of the request; it is only handed back in the success event.
     */
    private long mOrderId;
    /**
     * Null while waiting for the first drawing, and holds that drawing while waiting for the
     * confirmation.
     */
    private String mFirstPattern;
    private DeviceLock9View mLock9View;
    private DeviceLock9IncludeGuideViewModel mModel;

    public static void toSetPwdLock9Activity(Context context, int type, long orderId) {
        Intent intent = new Intent(context, SetPwdLock9Activity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd_lock9);
        mType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        mOrderId = getIntent().getLongExtra(EXTRA_ORDER_ID, 0);
        mModel = new DeviceLock9IncludeGuideViewModel();

        ImageView back = (ImageView) findViewById(R.id.activity_set_pwd_lock9_img_back);
        TextView title = (TextView) findViewById(R.id.activity_set_pwd_lock9_txt_title);
        mLock9View = (DeviceLock9View) findViewById(R.id.activity_set_pwd_lock9_view);
        title.setText(mType == 1 ? "修改图案密码" : "设置图案密码");
        // The second argument to reset is true only on the mismatch and failure paths further
        // down.
        mLock9View.reset(mType == 1 ? "请绘制新的图案密码" : "请绘制图案密码", false);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLock9View.setOnPatternDoneListener(new DeviceLock9View.OnPatternDoneListener() {
            @Override
            public void onPatternDone(String pattern) {
                // Example: a first drawing "1235" is stored and the user is asked again. A second
                // "1235" is submitted. A second "1236" clears the stored one instead, so the next
                // drawing counts as a new first drawing.
                if (mFirstPattern == null) {
                    mFirstPattern = pattern;
                    mLock9View.reset("请再次绘制图案密码确认", false);
                } else if (!mFirstPattern.equals(pattern)) {
                    mFirstPattern = null;
                    mLock9View.reset("两次绘制不一致，请重新绘制", true);
                } else {
                    submit(pattern);
                }
            }
        });
    }

    private void submit(String pattern) {
        // Unlike the other failure paths, this one keeps mFirstPattern. The next drawing is
        // therefore compared with the first one, and a match submits straight away.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong(getString(R.string.no_net));
            mLock9View.reset(null, false);
            return;
        }
        CommSmallLoadingDialog.showDialog(this, getString(R.string.request_ing));
        DeviceLock9RequestInfo info = new DeviceLock9RequestInfo();
        info.UCID = LoginManager.getInstance().getUCID();
        info.LockerPwd = pattern;
        // The mode sent is 1 for change and 0 otherwise, so a type of 2 would be sent as 0.
        mModel.loadToSer(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                CommSmallLoadingDialog.dismissDialog();
                BaseResultWrapper resultWrapper = (BaseResultWrapper) object;
                if (resultWrapper != null && resultWrapper.code == 1) {
                    if (!TextUtils.isEmpty(resultWrapper.msg)) {
                        ToastUtils.showLong(resultWrapper.msg);
                    }
                    // This sets the local flag so other screens see the lock as on without asking
                    // the server again.
                    LoginManager.getInstance().setDeviceLockOnOff(true);
                    // Listeners receive the order id exactly as it came in the intent.
                    EventBus.getDefault().post(new MyEvent.Lock9PwdSetSuccess(mOrderId));
                    finish();
                } else {
                    mFirstPattern = null;
                    // Falls back to a fixed prompt when there is no answer or its message is
                    // empty.
                    String msg = resultWrapper == null || TextUtils.isEmpty(resultWrapper.msg) ? "设置失败，请重新绘制" : resultWrapper.msg;
                    mLock9View.reset(msg, true);
                }
            }

            @Override
            public void uiDataError(Exception exception) {
                CommSmallLoadingDialog.dismissDialog();
                // Clearing the stored pattern makes the user draw both times again after a request
                // error.
                mFirstPattern = null;
                mLock9View.reset("设置失败，请重新绘制", true);
            }
        }, info, mType == 1 ? 1 : 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here covers leaving the screen while the request is still pending.
        CommSmallLoadingDialog.dismissDialog();
        mModel.destory();
    }
}
