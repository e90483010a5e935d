/*
 * Shows the featured game page as one RecyclerView built from stacked vlayout sections: an
 * optional banner, then one recommendation section per group. Presenter results arrive in
 * loadData, which rebuilds every section. The load-state callbacks drive a HttpHelper that
 * switches the shown state and keep the presenter's load-completed flag current. The EventBus
 * refresh event and the reload listeners all restart the presenter.
 */
package com.gallelia.ddy.ui.manage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.base.widget.help.HttpHelper;
import com.base.widget.inf.ILoadData;
import com.zalrezo.ddy.base.util.CollectionUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.local.LoadstatueViewFactory;
import com.gallelia.ddy.local.LocalLoadHelper;
import com.gallelia.ddy.tools.base.activity.BasicFragment;
import com.gallelia.ddy.ui.game.broadcast.AppChangedBroadcastReceiver;
import com.gallelia.ddy.ui.game.decoration.VerticalItemDecoration;
import com.gallelia.ddy.ui.game.event.GameDispatchEvent;
import com.gallelia.ddy.ui.manage.adapter.GameBannerAdapter;
import com.gallelia.ddy.ui.manage.adapter.GameRecommendAdapter;
import com.gallelia.ddy.ui.manage.bean.response.GameDiscoveryResponseInfo;
import com.gallelia.ddy.ui.manage.contract.GameDiscoveryContract;
import com.gallelia.ddy.ui.manage.presenter.GameDiscoveryPresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 游戏-发现-精选页
 */
public class GameDiscoveryFragment extends BasicFragment implements GameDiscoveryContract.IView
{

    /**
     * Set in initData before any load starts; the event handler checks it for null in case an
     * event arrives first.
     */
    private GameDiscoveryContract.IPresenter iPresenter;

    private ViewGroup layoutContent;


    private DelegateAdapter delegateAdapter;

    /**
     * Scratch list of the sections handed to delegateAdapter on each load; it is cleared before
     * every rebuild.
     */
    private List<DelegateAdapter.Adapter> delegateAdapterList = new ArrayList<>();

    private RecyclerView recyclerGame;

    /**
     * Created once and reused across loads, while the recommendation adapters are recreated on
     * every load.
     */
    private GameBannerAdapter gameBannerAdapter;


    /**
     * Http请求延迟加载帮助类
     */
    private HttpHelper httpHelper;


    public static GameDiscoveryFragment newInstance() {
        return new GameDiscoveryFragment();
    }


    @Override
    protected void initData() {
        setPresenter(new GameDiscoveryPresenter(this));
        // The load callback ignores its id and just starts the presenter. getLocalLoadHelper needs
        // recyclerGame, so this relies on initView having already run.
        httpHelper = new HttpHelper(getLocalLoadHelper(), new ILoadData() {
            @Override
            public void loadData(int loadid) {
                iPresenter.start();
            }
        });
        httpHelper.loadData(1);//加载数据
    }

    @Override
    protected void initListener() {

    }


    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

        Context mContext = rootView.getContext();

        layoutContent = (ViewGroup) rootView.findViewById(R.id.layout_content);

        recyclerGame = (RecyclerView) rootView.findViewById(R.id.recycler_game);

        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerGame.setLayoutManager(virtualLayoutManager);

        // The guard keeps a single spacing decoration if initView runs again on the same
        // RecyclerView; adding a second one would double the gaps.
        if (recyclerGame.getItemDecorationCount() == 0)
        {
            recyclerGame.addItemDecoration(new VerticalItemDecoration());
        }

        // The DelegateAdapter must use the same VirtualLayoutManager that is set on the
        // RecyclerView, so that the sections lay out together.
        delegateAdapter = new DelegateAdapter(virtualLayoutManager);

        recyclerGame.setAdapter(delegateAdapter);


        gameBannerAdapter = new GameBannerAdapter();


    }


    /**
     * 创建加载状态帮助类，失败和空数据时点击重新加载
     */
    public LocalLoadHelper getLocalLoadHelper() {
        // The listener given to the helper and the empty view's reload button both restart the
        // presenter, so a retry takes the same path as the first load.
        LocalLoadHelper localLoadHelper = new LocalLoadHelper(getContext(), recyclerGame, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iPresenter.start();
            }
        });
        localLoadHelper.setLoadEmptyView(LoadstatueViewFactory.getGameSearchLoadEmptyViewWithReload(getContext(),
                recyclerGame, R.string.no_data, R.string.refresh_and_see, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iPresenter.start();
            }
        }));
        return localLoadHelper;
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_game_dispatch;
    }


    @Override
    protected void performVisibleAction() {

    }

    @Override
    protected void performInvisibleAction() {

    }


    @Override
    public void setPresenter(GameDiscoveryContract.IPresenter presenter) {
        this.iPresenter = presenter;
    }

    @Override
    public void loadData(GameDiscoveryResponseInfo response) {

        // Clearing both lists first makes each response replace the previous sections instead of
        // appending to them.
        delegateAdapter.clear();
        delegateAdapterList.clear();

        List<GameDiscoveryResponseInfo.HomeImgInfosBean> imgInfosBeans = response.getHomeImgInfos();
        // The banner section is added only when there are images. Otherwise it is given an empty
        // list, so it holds nothing stale while it is left out.
        if (!CollectionUtils.isEmpty(imgInfosBeans))
        {
            gameBannerAdapter.setData(response.getHomeImgInfos());
            delegateAdapterList.add(gameBannerAdapter);
        }else{
            gameBannerAdapter.setData(new ArrayList<GameDiscoveryResponseInfo.HomeImgInfosBean>());
        }

        List<GameDiscoveryResponseInfo.HomeGroupInfosBean> groupInfosBeans = response.getHomeGroupInfos();
        if (!CollectionUtils.isEmpty(groupInfosBeans))
        {
            // One new section per group, in response order. For example, 3 images and 2 groups
            // give [banner, group0, group1].
            for (int i = 0; i < groupInfosBeans.size(); i++)
            {
                GameRecommendAdapter recommendAdapter = new GameRecommendAdapter(groupInfosBeans.get(i));
                delegateAdapterList.add(recommendAdapter);
            }
        }
        delegateAdapter.addAdapters(delegateAdapterList);


        // Both lists null or empty means the empty state. onLoadEmpty also clears the completed
        // flag, so the next start shows loading again.
        if (CollectionUtils.isEmpty(imgInfosBeans) && CollectionUtils.isEmpty(groupInfosBeans)){
            onLoadEmpty();
        }else{
            //加载成功和设置complete调用顺序有先后，不能写反，否则Loadcomplete会使loadempty无效果
            onLoadComplete();
            onLoadSuccess();
        }

        // A full refresh after swapping adapters, so the RecyclerView redraws every section.
        delegateAdapter.notifyDataSetChanged();
    }


    /**
     * 加载网络请求初始时调用
     */
    @Override
    public void onLoadStart()
    {
        // Skips the loading view once the presenter reports a completed load, so a refresh from
        // the event keeps the current content on screen.
        if (!this.iPresenter.isLoadCompleted())
        {
            httpHelper.onLoadStart();
        }
    }

    @Override
    public void onLoadFailed()
    {
        // Clearing the flag makes the next start show the loading state again.
        this.iPresenter.setLoadCompleted(false);
        httpHelper.onLoadFailed();
    }

    @Override
    public void onLoadEmpty()
    {
        this.iPresenter.setLoadCompleted(false);
        httpHelper.onLoadEmpty();
    }

    @Override
    public void onLoadSuccess()
    {
        httpHelper.onLoadSuccess();
    }


    @Override
    public void onLoadComplete()
    {
        this.iPresenter.setLoadCompleted(true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is undone in onDestroy; the two must stay paired, or events would keep
        // reaching a destroyed fragment.
        EventBus.getDefault().register(this);
        AppChangedBroadcastReceiver.register(getContext());
    }

    @Override
    public void onDestroy() {
        // getContext() can be null once the fragment is detached, so unregistering the receiver is
        // skipped in that case.
        if (getContext() != null)
        {
            AppChangedBroadcastReceiver.unregister(getContext());
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * 刷新精选页面
     *
     * @param result
     */
    public void onEventMainThread(GameDispatchEvent.UpdateGameDiscoveryHomePage result) {
        // EventBus delivers this on the main thread because of the method's name.
        if (iPresenter != null)
        {
            iPresenter.start();
        }
    }
}
