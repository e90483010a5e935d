/*
 * Shows one game's detail page, which is opened through start with a "gameId" extra. onCreate
 * finds the views, then sets listeners, then creates the helpers and the presenter. HttpHelper
 * calls iPresenter.start, and the presenter answers through the onLoad callbacks and loadData.
 * loadData fills the views and only then builds the ApkDownloadInfo, which the display helper and
 * the click helper share. It also registers for EventBus and download broadcasts, which onDestroy
 * releases. Button taps and button drawing are both routed through the current ApkDownloadInfo, so
 * each helper must be handed the replacement whenever that object changes.
 */
package com.gallelia.ddy.ui.game.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.download.BaseDownloadStateFactory;
import com.base.download.intf.IDownloadView;
import com.base.widget.help.HttpHelper;
import com.base.widget.inf.ILoadData;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.local.LocalLoadHelper;
import com.gallelia.ddy.tools.base.activity.LocalActivity;
import com.gallelia.ddy.tools.glide.GlideManager;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.game.GameUtils;
import com.gallelia.ddy.ui.game.adapter.GameDetailAdapter;
import com.gallelia.ddy.ui.game.bean.GameDetailResponse;
import com.gallelia.ddy.ui.game.contract.GameDetailContract;
import com.gallelia.ddy.ui.game.decoration.HorizontalItemDecoration;
import com.gallelia.ddy.ui.game.event.GameDispatchEvent;
import com.gallelia.ddy.ui.game.model.GameDownloadModel;
import com.gallelia.ddy.ui.game.presenter.GameDetailPresenter;
import com.gallelia.ddy.ui.game.view.GameDetailDisplaceHelper;
import com.gallelia.ddy.ui.game.view.GameDownloadCallbackImpl;
import com.gallelia.ddy.ui.game.view.GameDownloadClickHelper;
import com.gallelia.ddy.ui.game.view.ProgressButton;
import com.gallelia.ddy.ui.update.bean.ApkDownloadInfo;
import com.lihang.ShadowLayout;

import de.greenrobot.event.EventBus;

/**
 * <pre>
 *      desc   : 游戏详情页
 * </pre>
 */
public class GameDetailActivity extends LocalActivity implements GameDetailContract.IView, View.OnClickListener, IDownloadView<ApkDownloadInfo> {

    /**
     * Set by setPresenter during initData. The retry listeners and the HttpHelper load callback
     * call start on it.
     */
    private GameDetailContract.IPresenter iPresenter;
    private ImageView ivBack;
    private LinearLayout layoutContent;
    private ImageView ivGame;
    private TextView tvTitle;
    private TextView tvName;
    private TextView tvSummary;
    private RecyclerView recyclerPicture;
    private TextView tvExtraIntro;
    private TextView tvVersionName;
    private TextView tvGameSize;
    private TextView tvUpdateDate;
    private ProgressButton progressbutton;
    private TextView tvTag;
    private TextView tvMore;
    private GameDetailAdapter gameDetailAdapter;
    /**
     * Starts false, so the first tap on "more" expands the introduction.
     */
    private boolean isSpread;
    private ShadowLayout slTag;
    private HttpHelper httpHelper;
    private GameDetailDisplaceHelper gameDetailDisplaceHelper;
    private GameDownloadCallbackImpl gameItemDownloadCallback;
    /**
     * The one download record for this game, shared with both helpers. initDownloadInfo and
     * setDownloadInfo replace it.
     */
    private ApkDownloadInfo apkDownloadInfo;
    private GameDownloadClickHelper gameDownloadClickHelper;
    /**
     * Stored by loadData before loadApkInfo runs, because initDownloadInfo and the package-size
     * text read from it.
     */
    private GameDetailResponse.GameDetailBean gameDetailBean;
    private ShadowLayout ShadowLayoutShape;

    /**
     * 跳转到该界面
     *
     * @param context 上下文
     * @param gameId gameId用以区分详情页的数据
     */
    public static void start(Context context, String gameId) {
        // The "gameId" key must match the one read in initData.
        Intent starter = new Intent(context, GameDetailActivity.class);
        starter.putExtra("gameId", gameId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_detail);
        // initView must run first because the listeners and the LocalLoadHelper use the views it
        // finds.
        initView();
        initListener();
        initData();
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        progressbutton.setOnClickListener(this);
        tvMore.setOnClickListener(this);
    }

    private void initData() {
        gameDetailDisplaceHelper = new GameDetailDisplaceHelper(this);
        gameDownloadClickHelper = new GameDownloadClickHelper(this);
        gameItemDownloadCallback = new GameDownloadCallbackImpl();
        // The presenter has to exist before the next line passes it the game id.
        setPresenter(new GameDetailPresenter(this));
        iPresenter.setGameId(getIntent().getStringExtra("gameId"));
        httpHelper = new HttpHelper(getLocalLoadHelper(), new ILoadData() {
            @Override
            public void loadData(int action_id) {
                iPresenter.start();
            }
        });
        // The action id is ignored by the ILoadData here, so any value starts the presenter.
        httpHelper.loadData(1);
    }

    public LocalLoadHelper getLocalLoadHelper() {
        // A new helper is built for each call. Its retry click restarts the presenter directly.
        return new LocalLoadHelper(this, layoutContent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iPresenter.start();
            }
        });
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        layoutContent = (LinearLayout) findViewById(R.id.layout_content);
        ivGame = (ImageView) findViewById(R.id.iv_game);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSummary = (TextView) findViewById(R.id.tv_summary);
        recyclerPicture = (RecyclerView) findViewById(R.id.recycler_picture);
        tvExtraIntro = (TextView) findViewById(R.id.tv_extra_intro);
        tvVersionName = (TextView) findViewById(R.id.tv_version_name);
        tvGameSize = (TextView) findViewById(R.id.tv_game_size);
        tvUpdateDate = (TextView) findViewById(R.id.tv_update_date);
        ShadowLayoutShape = (ShadowLayout) this.findViewById(R.id.ShadowLayout_shape);
        progressbutton = (ProgressButton) findViewById(R.id.progressbutton);
        slTag = (ShadowLayout) findViewById(R.id.sl_tag);
        tvTag = (TextView) findViewById(R.id.tv_tag);
        tvMore = (TextView) findViewById(R.id.tv_more);

        recyclerPicture.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerPicture.addItemDecoration(new HorizontalItemDecoration(18));
    }

    @Override
    public void loadData(GameDetailResponse data) {
        GameDetailResponse.GameDetailBean gameDetail = data.getGameDetail();
        gameDetailBean = gameDetail;
        tvTitle.setText(gameDetail.getGameName());
        tvName.setText(gameDetail.getGameName());
        tvSummary.setText(gameDetail.getGameSummary());
        tvExtraIntro.setText(gameDetail.getGameIntroduction());
        // The text layout only exists after a layout pass, so the check is posted. A positive
        // ellipsis count on the last visible line means the introduction is cut off, and the
        // "more" toggle is then shown. It is never hidden again here.
        tvExtraIntro.post(new Runnable() {
            @Override
            public void run() {
                int ellipsisCount = tvExtraIntro.getLayout().getEllipsisCount(tvExtraIntro.getLineCount() - 1);
                if (ellipsisCount > 0) {
                    tvMore.setVisibility(View.VISIBLE);
                }
            }
        });
        tvVersionName.setText(gameDetail.getGameVersion());
        tvGameSize.setText(GameUtils.formatPackageSize(gameDetail.getGamePackageSize()));
        String gameLatestUpdateTime = gameDetail.getGameLatestUpdateTime();
        // Only the first ten characters are shown. A value shorter than ten characters leaves the
        // view unchanged.
        if (!TextUtils.isEmpty(gameLatestUpdateTime) && gameLatestUpdateTime.length() >= 10) {
            tvUpdateDate.setText(gameLatestUpdateTime.substring(0, 10));
        }
        if (!TextUtils.isEmpty(gameDetail.getGameTag())) {
            tvTag.setText(gameDetail.getGameTag());
            slTag.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the tag area's space in the layout when there is no tag.
            slTag.setVisibility(View.INVISIBLE);
        }

        // The adapter is rebuilt on each load so that it picks up the game's display mode.
        gameDetailAdapter = new GameDetailAdapter(gameDetail.getDisplayMode());
        recyclerPicture.setAdapter(gameDetailAdapter);
        gameDetailAdapter.setNewData(data.getGameIntroImg());
        GlideManager.glide(this, ivGame, gameDetail.getCoverImgUrl(), R.drawable.bg_message_default_img);
        // This runs last because it reads gameDetailBean, which was set above.
        loadApkInfo();
    }

    @Override
    public void showTvMore() {
        // Flips between the full introduction and four lines, updating the toggle's label to
        // match.
        isSpread = !isSpread;
        if (isSpread) {
            tvMore.setText(R.string.collapse);
            tvExtraIntro.setMaxLines(Integer.MAX_VALUE);
        } else {
            tvMore.setText(R.string.spread);
            tvExtraIntro.setMaxLines(4);
        }
    }

    private void loadApkInfo() {
        // The download info has to be created before updateButton draws from it. Registering here
        // means AppChangedEvent is only received once details have loaded.
        initDownloadInfo();
        gameDetailDisplaceHelper.setApkPackageSizeStr(GameUtils.formatPackageSize(gameDetailBean.getGamePackageSize()));
        updateButton();
        EventBus.getDefault().register(this);
        gameDetailDisplaceHelper.registerDownloadReceiver();
    }

    private void initDownloadInfo() {
        // Each call builds a fresh record from gameDetailBean with the shared callback, and both
        // helpers are pointed at it.
        apkDownloadInfo = GameDownloadModel.createGameApkDownloadInfo(gameDetailBean.getDownloadUrl(), gameDetailBean.getGameName(), gameDetailBean.getPackageName(), gameDetailBean.getCoverImgUrl(), gameDetailBean.getID(), gameDetailBean.getGameVersion(),gameItemDownloadCallback);
        gameDetailDisplaceHelper.setDownloadInfo(apkDownloadInfo);
        gameDownloadClickHelper.setDownloadInfo(apkDownloadInfo);
    }

    private void updateButton() {
        // The download record chooses how the button looks and renders it through the display
        // helper.
        apkDownloadInfo.display(gameDetailDisplaceHelper);
    }

    @Override
    public void onLoadStart() {
        // The ShadowLayout_shape view stays hidden until a load succeeds.
        ShadowLayoutShape.setVisibility(View.GONE);
        CommSmallLoadingDialog.showDialog(this, getString(R.string.request_ing));
    }

    @Override
    public void onLoadFailed() {
        ShadowLayoutShape.setVisibility(View.GONE);
        CommSmallLoadingDialog.dismissDialog();
        httpHelper.onLoadFailed();
    }

    @Override
    public void onLoadEmpty() {
        ShadowLayoutShape.setVisibility(View.GONE);
        CommSmallLoadingDialog.dismissDialog();
        httpHelper.onLoadEmpty();
    }

    @Override
    public void onLoadSuccess() {
        ShadowLayoutShape.setVisibility(View.VISIBLE);
        CommSmallLoadingDialog.dismissDialog();
        httpHelper.onLoadSuccess();
    }

    @Override
    public void setPresenter(GameDetailContract.IPresenter iPresenter) {
        this.iPresenter = iPresenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_more:
                showTvMore();
                break;
            case R.id.progressbutton:
                // The download record decides what a tap does, such as starting or resuming a
                // download, by calling into the click helper.
                apkDownloadInfo.onClick(gameDownloadClickHelper);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners are released before the activity tears down, and the presenter is destroyed
        // last.
        EventBus.getDefault().unregister(this);
        gameDetailDisplaceHelper.unregisterDownloadReceiver();
        super.onDestroy();
        iPresenter.destory();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public ApkDownloadInfo getDownloadInfo() {
        return apkDownloadInfo;
    }

    @Override
    public void setDownloadInfo(ApkDownloadInfo downloadInfo) {
        // Detaching the old record's callback stops its progress from driving this screen. The
        // replacement then receives the same callback object, and both helpers and the button are
        // switched to it.
        apkDownloadInfo.setCallBack(null);  //先取消之前的callback监听
        apkDownloadInfo = downloadInfo;
        apkDownloadInfo.setCallBack(gameItemDownloadCallback); //恢复之前的callback监听
        gameDetailDisplaceHelper.setDownloadInfo(downloadInfo);
        gameDownloadClickHelper.setDownloadInfo(downloadInfo);
        updateButton();
    }

    @Override
    public boolean checkDownloadState(ApkDownloadInfo downloadInfo) {
        boolean isSame = false;
        try {
            // Two records are the same download when their identification strings match. A null on
            // either side gives false.
            if (apkDownloadInfo != null && downloadInfo != null && TextUtils.equals(apkDownloadInfo.getIdentification(), downloadInfo.getIdentification())) {
                isSame = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSame;
    }

    @Override
    public void cancel() {

    }

    @Override
    public void pause() {

    }

    @Override
    public BaseDownloadStateFactory.State getState() {
        return apkDownloadInfo.getState().getState();
    }

    /**
     * 根据收到的包名变化广播事件 初始化按钮
     *
     * @param event
     */
    public void onEventMainThread(GameDispatchEvent.AppChangedEvent event) {
        // Events for other packages are ignored. For this game's package, for example after
        // GameUtils.checkTempFileExist deletes its record, a fresh record is built and the button
        // is redrawn.
        if (TextUtils.equals(apkDownloadInfo.packageName, event.getPackageName())) {
            initDownloadInfo();
            updateButton();
        }
    }
}
