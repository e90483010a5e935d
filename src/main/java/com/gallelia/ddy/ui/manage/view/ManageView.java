/*
 * Builds the manage page header from R.layout.view_manage. It holds a work-room ad image and a
 * two-column grid of discover-page entrances, and both depend on the advert preference flag. Each
 * constructor runs the same init order: views are looked up first, because initData and
 * initListener use them. Clicking the image checks the network, then login, then logs an event and
 * opens the ad through AdOnclick.
 */
package com.gallelia.ddy.ui.manage.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.MySharepreferenceUtil;
import com.zalrezo.ddy.base.utils.Utils;
import com.zalrezo.ddy.thirdlib.UmengStatisticalManager;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.bean.AdBaseInfo;
import com.gallelia.ddy.manager.ADManager;
import com.gallelia.ddy.tools.glide.GlideManager;
import com.gallelia.ddy.tools.utils.AdOnclick;
import com.gallelia.ddy.ui.login.activity.LoginActivity;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.manage.adapter.DiscoverPageEntranceAdapter;

import java.util.List;

public class ManageView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private ImageView mImgWorkRoomCenter;
    private RecyclerView mRecyclerView;
    private DiscoverPageEntranceAdapter mAdapter;
    /**
     * Set only in initData when the image is shown; onClick reads its jump fields.
     */
    private AdBaseInfo mAdBaseInfo;

    public ManageView(Context context) {
        super(context);
        this.mContext = context;
        initBeforeData();
        initView();
        initData();
        initListener();
    }

    public ManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initBeforeData();
        initView();
        initData();
        initListener();
    }

    public ManageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initBeforeData();
        initView();
        initData();
        initListener();
    }

    private void initBeforeData() {

    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_manage, this);
        mImgWorkRoomCenter = (ImageView) findViewById(R.id.view_manage_img_work_room_center);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
    }

    private void initListener() {
        mImgWorkRoomCenter.setOnClickListener(this);
    }

    private void initData() {
        List<AdBaseInfo> adBaseInfos = ADManager.getInstance().getManagerTopAd();
        // The image is shown only when the ad list is non-empty and the preference is true; a
        // missing preference reads as false and hides it.
        if (!Utils.isCollectionEmpty(adBaseInfos)&& MySharepreferenceUtil.getSharePreBoolean
                (mContext,"share_name_file","SHARE_FILE_NAME_FOR_ADVERT",false)) {
            mImgWorkRoomCenter.setVisibility(VISIBLE);
            int size = adBaseInfos.size();
            // The last ad is used; for example, with 3 ads, index 2 is used.
            mAdBaseInfo = adBaseInfos.get(size - 1);
            // With an empty Img the image stays visible but nothing is loaded into it.
            if (!TextUtils.isEmpty(mAdBaseInfo.Img)) {
                mImgWorkRoomCenter.setVisibility(VISIBLE);
                GlideManager.glideAutoRotate(BaseApplication.getInstance(), mImgWorkRoomCenter, mAdBaseInfo.Img, 0, 0, null, 7);
            }
        } else {
            mImgWorkRoomCenter.setVisibility(GONE);
        }

        // When the flag is false the grid gets no adapter and stays empty.
        if(MySharepreferenceUtil.getSharePreBoolean
                (mContext,"share_name_file","SHARE_FILE_NAME_FOR_ADVERT",false)){
            List<AdBaseInfo> adBaseInfo = ADManager.getInstance().getDiscoverPageEntrance();
            mAdapter = new DiscoverPageEntranceAdapter(adBaseInfo);
            // The adapter handles its own item clicks.
            mAdapter.setOnItemClickListener(mAdapter);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Network is checked before login, so an offline user gets the toast and is not sent to
        // the login screen.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong(mContext.getString(R.string.no_net));
            return;
        }
        if (!LoginManager.getInstance().isLogin()) {
            LoginActivity.toLoginActivity(mContext);
            return;
        }
        switch (v.getId()) {
            case R.id.view_manage_img_work_room_center: {
                UmengStatisticalManager.onEvent(mContext, "20005");
                // Only the jump parameter, jump command and title are copied into a fresh
                // AdBaseInfo, and an empty or null title becomes "".
                AdBaseInfo adBaseInfo = new AdBaseInfo();
                adBaseInfo.JumpParameter = mAdBaseInfo.JumpParameter;
                adBaseInfo.JumpCommand = mAdBaseInfo.JumpCommand;
                adBaseInfo.Title = TextUtils.isEmpty(mAdBaseInfo.Title) ? "" : mAdBaseInfo.Title;
                AdOnclick adOnclick = new AdOnclick();
                adOnclick.adonClick(mContext, adBaseInfo, 0);
                break;
            }

        }

    }
}
