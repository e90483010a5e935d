/*
 * Shows one recommended game as a card with a cover, title, summary, size, an optional tag and a
 * download button; tapping the card itself opens the game's detail screen. loadData binds a
 * GameItem, fills the views, creates the display, click and callback helpers, builds the item's
 * ApkDownloadInfo and draws the button. That info is the shared state: the display helper draws
 * from it, the click helper acts on it, and it is rebuilt when an app change event names the same
 * package. loadData has to run before the card is attached, because attaching registers the
 * receiver on the display helper that loadData creates.
 */
package com.gallelia.ddy.ui.game.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.download.BaseDownloadStateFactory;
import com.base.download.intf.IDownloadView;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.glide.GlideManager;
import com.gallelia.ddy.ui.game.GameUtils;
import com.gallelia.ddy.ui.game.activity.GameDetailActivity;
import com.gallelia.ddy.ui.game.bean.GameItem;
import com.gallelia.ddy.ui.game.event.GameDispatchEvent;
import com.gallelia.ddy.ui.game.model.GameDownloadModel;
import com.gallelia.ddy.ui.update.bean.ApkDownloadInfo;
import com.lihang.ShadowLayout;

import de.greenrobot.event.EventBus;

public class GameRecommendItemView extends RelativeLayout implements OnClickListener,IDownloadView<ApkDownloadInfo> {


    private TextView tvTag,tvTitle,tvInfo,tvSize;
    private ImageView ivGame;
    private ProgressButton progressbutton;
    private Context context;
    private ShadowLayout slTag;

    private GameItem gameItem;

    private ApkDownloadInfo apkDownloadInfo;
    /**
     * Created fresh on every loadData call and null until the first one.
     */
    private GameItemDisplaceHelper gameItemDisplaceHelper;
    private GameDownloadCallbackImpl gameItemDownloadCallback;
    private GameDownloadClickHelper gameDownloadClickHelper;

    public GameRecommendItemView(Context context) {
        this(context,null);
    }

    public GameRecommendItemView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public GameRecommendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initLayout();
    }

    private void initHelper() {
        gameItemDisplaceHelper = new GameItemDisplaceHelper(this);
        gameDownloadClickHelper = new GameDownloadClickHelper(this);
        gameItemDownloadCallback = new GameDownloadCallbackImpl();
    }

    private void initLayout() {
        Context context = getContext();

        // The merge layout is inflated straight into this card, so its child views are found on
        // this.
        LayoutInflater.from(context).inflate(R.layout.merge_game_recommend, this);

        slTag = findViewById(R.id.sl_tag);

        tvTag = findViewById(R.id.tv_tag);
        ivGame = findViewById(R.id.iv_game);
        tvTitle = findViewById(R.id.tv_title);
        tvInfo = findViewById(R.id.tv_info);
        tvSize = findViewById(R.id.tv_size);
        progressbutton = findViewById(R.id.progressbutton);

        // The card and its button share one listener, and onClick tells them apart.
        setOnClickListener(this);
        progressbutton.setOnClickListener(this);

    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void loadData(GameItem gameItem) {
        this.gameItem = gameItem;
        loadView(gameItem);
        // The helpers must exist before initDownloadInfo hands them the new info, and the button
        // can be drawn only after that.
        initHelper();
        initDownloadInfo();
        updateButton();
    }

    private void initDownloadInfo() {
        // The item's URL, name, package, cover, ID and version, together with this card's
        // callback, go into a fresh download info that both helpers then share.
        apkDownloadInfo = GameDownloadModel.createGameApkDownloadInfo(gameItem.getDownloadUrl(),
                gameItem.getGameName(),
                gameItem.getPackageName(),
                gameItem.getCoverImgUrl(),
                gameItem.getID(),
                gameItem.getGameVersion(),
                gameItemDownloadCallback);

        gameItemDisplaceHelper.setDownloadInfo(apkDownloadInfo);
        gameDownloadClickHelper.setDownloadInfo(apkDownloadInfo);
    }

    private void loadView(GameItem item) {
        this.gameItem = item;
        Context context = getContext();

        tvTitle.setText(item.getGameName());
        tvInfo.setText(item.getGameSummary());
        tvSize.setText(GameUtils.formatPackageSize(item.getGamePackageSize()));
        // When the item has no tag text, the whole shadowed tag container is hidden rather than
        // left empty.
        if (!TextUtils.isEmpty(item.getGameTag())) {
            tvTag.setText(item.getGameTag());
            slTag.setVisibility(VISIBLE);
        } else {
            slTag.setVisibility(GONE);
        }

        GlideManager.glide(context,ivGame,item.getCoverImgUrl(),R.drawable.bg_message_default_img);
    }

    private void updateButton() {
        // The current info is given the display helper to draw with; this runs after every change
        // of info.
        apkDownloadInfo.display(gameItemDisplaceHelper);
    }

    @Override
    public void onClick(View v) {
        // A tap on the card body opens the detail screen for this game's ID, while a tap on the
        // button is passed through the info to the click helper.
        if (v == this) {
            GameDetailActivity.start(v.getContext(),gameItem.getID());
        } else {
            switch (v.getId()) {
                case R.id.progressbutton:
                    apkDownloadInfo.onClick(gameDownloadClickHelper);
                    break;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events and download broadcasts are received only while the card is attached, and
        // detaching undoes both so a removed card stops updating.
        EventBus.getDefault().register(this);
        gameItemDisplaceHelper.registerDownloadReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        gameItemDisplaceHelper.unregisterDownloadReceiver();
        super.onDetachedFromWindow();
    }
    public void onEventMainThread(GameDispatchEvent.AppChangedEvent event) {
        // Only events for this card's package matter; the info is rebuilt from the bound item and
        // the button redrawn, so installing or removing the game shows at once.
        if (TextUtils.equals(apkDownloadInfo.packageName, event.getPackageName())) {
            initDownloadInfo();
            updateButton();
        }
    }
    @Override
    public ApkDownloadInfo getDownloadInfo() {
        return apkDownloadInfo;
    }
    public void setDownloadInfo(ApkDownloadInfo downloadInfo) {
        // The old info loses the callback before the swap so it stops reporting into this card,
        // and the new info takes it over. loadData must have run first, since the old info is
        // dereferenced here.
        apkDownloadInfo.setCallBack(null);
        apkDownloadInfo = downloadInfo;
        apkDownloadInfo.setCallBack(gameItemDownloadCallback);

        gameItemDisplaceHelper.setDownloadInfo(downloadInfo);
        gameDownloadClickHelper.setDownloadInfo(downloadInfo);

        updateButton();
    }

    public boolean checkDownloadState(ApkDownloadInfo apkDownloadInfo) {
        boolean result = false;
        try {
            // Matches by identification only. TextUtils.equals counts two null identifications as
            // equal, and any exception yields false.
            result = this.apkDownloadInfo != null && apkDownloadInfo != null
                    && TextUtils.equals(this.apkDownloadInfo.getIdentification(), apkDownloadInfo.getIdentification());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void cancel() {

    }

    public void pause() {

    }


    public BaseDownloadStateFactory.State getState() {
        // Returns the State held by the info's current state object.
        return apkDownloadInfo.getState().getState();
    }

}
