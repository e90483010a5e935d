/*
 * Shows the signed-in user's avatar, nickname and phone state and handles editing them and logging
 * out. Avatar and nickname come from the launching intent, and the phone number comes from
 * LoginManager. An avatar change first asks for storage write permission, then opens a picker
 * whose callback shows the image, broadcasts it and passes it to the presenter. EventBus is
 * registered in onCreate and unregistered when the window detaches, and it delivers nickname and
 * phone-bind results on the main thread. Logout clears the push registrations and the stored user,
 * posts a logout event and closes the screen.
 */
package com.gallelia.ddy.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.thirdlib.UmengStatisticalManager;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.push.JPushHelper;
import com.gallelia.ddy.tools.base.activity.LocalActivity;
import com.gallelia.ddy.tools.glide.GlideManager;
import com.gallelia.ddy.tools.utils.PermissionTool;
import com.gallelia.ddy.ui.login.manager.DialogFatory;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.my.contract.PersonalCenterActivityContract;
import com.gallelia.ddy.ui.my.dialog.AmendNickDialog;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.ui.my.inf.IUpdateUserCallBack;
import com.gallelia.ddy.ui.my.presenter.PersonalCenterActivityPresenter;
import com.gallelia.ddy.ui.widget.RoundedImageView;

import de.greenrobot.event.EventBus;

/**
 * 个人中心界面
 */

public class PersonalCenterActivity extends LocalActivity implements PersonalCenterActivityContract.IView, View.OnClickListener {
    /**
     * Current nickname; set from the intent and replaced when an AmendNick event arrives, then
     * passed to the edit dialog.
     */
    private String mNickName;//昵称
    private String mAvatar;//头像
    private ImageView mImgBack;//返回
    private RoundedImageView mRimgHead;//头像
    private RelativeLayout mTxtRlaNickNameSet;//昵称布局
    private TextView mTxtNickNameSet;//昵称
    private TextView mTxtPhoneNumber;//手机号
    private TextView mTxtPhoneNumberBinding;//手机号绑定
    private TextView mTxtLogout;//退出登录

    private PersonalCenterActivityContract.IPresenter mIPresenter;

    /**
     * Both extras may be null or empty; initData then shows a placeholder name and the default
     * avatar.
     */
    public static void toPersonalCenterActivity(Context context, String avatar, String nickName) {
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        intent.putExtra("avatar", avatar);
        intent.putExtra("nickName", nickName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // Registered before any dialog can post events, since AmendNick and phone-bind results
        // only reach this screen through the bus.
        EventBus.getDefault().register(this);
        // Views are looked up first because initData writes into them and initListener attaches to
        // them.
        initView();
        initData();
        initListener();
    }

    public void initView() {
        mImgBack = (ImageView) findViewById(R.id.activity_personal_center_img_back);
        mRimgHead = (RoundedImageView) findViewById(R.id.activity_personal_center_rimg_head);
        mTxtRlaNickNameSet = (RelativeLayout) findViewById(R.id.activity_personal_center_rla_nick_name_set);
        mTxtNickNameSet = (TextView) findViewById(R.id.activity_personal_center_txt_nick_name_set);
        mTxtPhoneNumberBinding = (TextView) findViewById(R.id.activity_personal_center_txt_phone_number_binding);
        mTxtPhoneNumber = (TextView) findViewById(R.id.activity_personal_center_txt_phone_number);
        mTxtLogout = (TextView) findViewById(R.id.activity_personal_center_txt_logout);
    }

    public void initData() {
        mNickName = getIntent().getStringExtra("nickName");
        mAvatar = getIntent().getStringExtra("avatar");
        if (!TextUtils.isEmpty(mNickName)) {
            mTxtNickNameSet.setText(mNickName);
        } else {
            mTxtNickNameSet.setText(R.string.user_name_set);
        }
        //有头像地址时加载头像
        if (!TextUtils.isEmpty(mAvatar)) {
            // The default drawable is passed to Glide, presumably as placeholder or error image;
            // without an avatar address nothing is loaded.
            GlideManager.glide(this, mRimgHead, mAvatar, R.drawable.ic_person_default);
        }
        mIPresenter = new PersonalCenterActivityPresenter(this);
        //根据是否绑定手机号的状态来显示
        if (LoginManager.getInstance().isBindPhone()) {
            // Relies on getInfo() being non-null whenever isBindPhone() is true.
            CLog.d(PersonalCenterActivity.class.getSimpleName(), "XBYUserInfo:" + LoginManager.getInstance().getInfo().toString());
            mTxtPhoneNumber.setVisibility(View.VISIBLE);
            mTxtPhoneNumber.setText(LoginManager.getInstance().getInfo().PhoneNumber);
            mTxtPhoneNumberBinding.setVisibility(View.GONE);
        } else {
            mTxtPhoneNumber.setVisibility(View.GONE);
            mTxtPhoneNumberBinding.setVisibility(View.VISIBLE);
        }
    }

    public void initListener() {
        mImgBack.setOnClickListener(this);
        mRimgHead.setOnClickListener(this);
        mTxtRlaNickNameSet.setOnClickListener(this);
        mTxtPhoneNumberBinding.setOnClickListener(this);
        mTxtLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares against the fields' own ids, so each branch matches exactly one of the five
        // views registered in initListener.
        if (v.getId() == mImgBack.getId()) {
            finish();
        } else if (v.getId() == mRimgHead.getId()) {
            //修改头像，先申请写入权限
            UmengStatisticalManager.onEvent(this, "20012");//用户中心-个人信息-头像
            invoke();
        } else if (v.getId() == mTxtRlaNickNameSet.getId()) {
            UmengStatisticalManager.onEvent(this, "20013");//用户中心-个人信息-昵称
            // The dialog starts with the current nickname; its result arrives as an AmendNick
            // event.
            AmendNickDialog.showDialog(this).bingData(mNickName);
        } else if (v.getId() == mTxtPhoneNumberBinding.getId()) {
            PhoneBindActivity.toPhoneBindActivity(this);
        } else if (v.getId() == mTxtLogout.getId()) {
            UmengStatisticalManager.onEvent(this, "20014");//用户中心-个人信息-退出登录
            // Push aliases and tags are removed while the user is still known, because the Umeng
            // call reads the ucid from LoginManager before clearUserInfo wipes it.
            JPushHelper.removeAlias();
            JPushHelper.removePushTag();
            UmengStatisticalManager.removePushAgentByUCID(String.valueOf(LoginManager.getInstance().getRealUcid()));
            UmengStatisticalManager.removePushTag();
            LoginManager.getInstance().clearUserInfo();
            // Posted after the user data is cleared so listeners already see the logged-out state.
            EventBus.getDefault().post(new MyEvent.LogoutEvent());
            finish();
        }
    }

    //修改昵称后，显示改完后的昵称
    public void onEventMainThread(MyEvent.AmendNick event) {
        // Keeps mNickName in step so the next edit dialog opens with the new name.
        mNickName = event.nickName;
        mTxtNickNameSet.setText(mNickName);
    }

    //绑定手机号成功后，显示手机号隐藏绑定
    public void onEventMainThread(MyEvent.PhoneBingSuccessEvent event) {
        // The bind link is hidden because the phone is now bound.
        mTxtPhoneNumber.setVisibility(View.VISIBLE);
        mTxtPhoneNumber.setText(event.phoneNumber);
        mTxtPhoneNumberBinding.setVisibility(View.GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters when the window detaches rather than in onDestroy, so the bus holds no
        // reference to the screen once it is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created in initData during onCreate, so it exists here.
        mIPresenter.destory();
    }

    //用户自主加载图片调用
    public void invoke() {
        // The picture picker opens only after permission is granted; on refusal nothing happens
        // here.
        PermissionTool.requestSDWritePermission(this, new PermissionTool.PermissionResult() {
            @Override
            public void onOk() {
                DialogFatory.getInstance().getUserPicChangePop(PersonalCenterActivity.this, mCallBack);
            }
        });
    }

    /**
     * Receives the chosen picture path from the picker dialog.
     */
    private IUpdateUserCallBack mCallBack = new IUpdateUserCallBack() {
        @Override
        public void updateUSer(String picPath) {
            if (!TextUtils.isEmpty(picPath)) {
                GlideManager.glide(PersonalCenterActivity.this, mRimgHead, picPath, R.drawable.ic_person_default);
                EventBus.getDefault().post(new MyEvent.AmendHeadFinshEvent(picPath));
            }
            // Called even with an empty path; only the preview and the AmendHeadFinshEvent
            // broadcast are skipped then.
            mIPresenter.load(picPath);
        }
    };
}
