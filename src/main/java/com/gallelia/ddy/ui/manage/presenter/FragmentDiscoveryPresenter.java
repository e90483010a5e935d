/*
 * Switches a discovery screen between two tab pages in the view's layout container: a game
 * discovery page at index 0 and a strategy page for any other index. Pages are created on first
 * request and cached by index. A tab change adds a page the first time and only shows or hides it
 * after that. start reads the preset config, tells the view whether the tabs are visible, and
 * opens one page based on the same flag.
 */
package com.gallelia.ddy.ui.manage.presenter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.base.activity.BasicFragment;
import com.gallelia.ddy.ui.manage.contract.FragmentDiscoveryContract;
import com.gallelia.ddy.ui.manage.fragment.GameDiscoveryFragment;
import com.gallelia.ddy.ui.manage.fragment.StrategyFragment;
import com.gallelia.ddy.ui.welcome.bean.respone.PresetRespone;
import com.gallelia.ddy.ui.welcome.model.PresetManger;

/**
 * 游戏分发页面Presenter
 */

public class FragmentDiscoveryPresenter implements FragmentDiscoveryContract.IPresenter {
    private FragmentDiscoveryContract.IView iView;
    /**
     * Indexed by tab index in onTabSelected, so only 0 and 1 can be selected there; any other
     * index throws ArrayIndexOutOfBoundsException.
     */
    private String[] fragmentTags = {"GAME_DISPATCH_FRAGMENT_TAG", "STRATEGY_FRAGMENT_TAG"};
    private SparseArray<BasicFragment> sIndexFragments;
    private FragmentManager fragmentManager;

    public FragmentDiscoveryPresenter(FragmentDiscoveryContract.IView iView) {
        this.iView = iView;
        //缓存页面
        sIndexFragments = new SparseArray<>();
        // The manager is fetched once here, so the view must be able to supply it while this
        // presenter is being constructed.
        fragmentManager = this.iView.providerFragmentManager();
    }

    @Override
    public BasicFragment getFragment(int index) {
        BasicFragment fragment = sIndexFragments.get(index);
        if (fragment != null) {
            return fragment;
        }
        // Every index other than 0 builds a strategy page; index 5, for example, would create and
        // cache its own StrategyFragment.
        if (index == 0) {
            fragment = GameDiscoveryFragment.newInstance();
        } else {
            //策略页面
            fragment = StrategyFragment.newInstance();
        }
        sIndexFragments.put(index, fragment);
        return fragment;
    }

    @Override
    public void onTabSelected(int tag) {
        BasicFragment fragment = getFragment(tag);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The first selection adds the page under its tag. Later selections only show it, because
        // it is already in the container and was hidden by onTabUnselected.
        if (!fragment.isAdded()) {
            ft.add(R.id.layout_container, fragment, fragmentTags[tag]);
        } else {
            ft.show(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onTabUnselected(int tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.hide(getFragment(tag));
        // Unlike the add/show above, the hide is committed immediately rather than scheduled.
        ft.commitNowAllowingStateLoss();
    }

    /**
     * 根据不同渠道，隐藏指定fragment的view
     *
     * @param enableGameDispatchFragment 是否显示游戏分发fragment，正常渠道显示，非正常渠道隐藏
     **/
    @Override
    public void configurateViewByChannel(boolean enableGameDispatchFragment) {
        if (enableGameDispatchFragment) {
            //正常渠道
            onTabSelected(0);
        } else {
            //泛渠道
            onTabSelected(1);
        }
    }

    @Override
    public void start() {
        //根据渠道隐藏游戏发现fragment
        PresetRespone presetRespone = PresetManger.getInstance().getPreset();
        // With no preset this stays true, so the tabs are hidden and page 1 opens. A preset with
        // the flag false shows the tabs and opens page 0.
        boolean enableDicovery = true;
        if (presetRespone != null && presetRespone.SingleConfig != null) {
            enableDicovery = presetRespone.SingleConfig.IsHideDiscoveryGamePage;
        }
        //根据渠道设置tab是否显示
        iView.showTabVisible(!enableDicovery);
        //根据渠道设置页面显示
        configurateViewByChannel(!enableDicovery);
    }

    @Override
    public void destory() {

    }
}
