/*
 * Shows a top bar with two text tabs, passes tab selection and unselection to a
 * FragmentDiscoveryContract presenter, and restyles the tab labels itself. initView builds the
 * tabs, initData creates the presenter and stores it through setPresenter, and initListener wires
 * the search bar and tab callbacks. onViewCreated and the tab callbacks use iPresenter, so
 * setPresenter must already have run by then. The search bar appears only while the first tab is
 * selected, and tapping it opens GameListActivity.
 */
package com.gallelia.ddy.ui.manage.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.ConvertUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.base.activity.BasicFragment;
import com.gallelia.ddy.ui.game.activity.GameListActivity;
import com.gallelia.ddy.ui.manage.contract.FragmentDiscoveryContract;
import com.gallelia.ddy.ui.manage.presenter.FragmentDiscoveryPresenter;

public class TabManageFragment extends BasicFragment implements FragmentDiscoveryContract.IView, View.OnClickListener {

    private RelativeLayout layoutTopBar;
    private TabLayout layoutTab;
    private LinearLayout layoutSearch;
    /**
     * Tab labels in display order; a label's index here is its tab position, and position 0 is the
     * one that shows the search bar.
     */
    private int[] tabStrRes = new int[]{
            R.string.game_play_top_tab_item_game, R.string.game_play_top_tab_item_act
    };
    private FragmentDiscoveryContract.IPresenter iPresenter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_tab_discovery;
    }

    @Override
    protected void initData() {
        setPresenter(new FragmentDiscoveryPresenter(this));
    }

    @Override
    protected void initListener() {
        layoutSearch.setOnClickListener(this);
        // Only the selected tab gets the bold, larger, underlined style; reselecting a tab changes
        // nothing.
        layoutTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                iPresenter.onTabSelected(tab.getPosition());
                selectTab((TextView) tab.getCustomView(), true);
                // Any tab other than position 0 hides the search bar.
                showLayoutSearch(tab.getPosition() == 0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                iPresenter.onTabUnselected(tab.getPosition());
                selectTab((TextView) tab.getCustomView(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        layoutTopBar = view.findViewById(R.id.layout_top_bar);
        layoutTab = view.findViewById(R.id.layout_tab);
        layoutSearch = view.findViewById(R.id.layout_search);
        // One tab per entry of tabStrRes, each with its own inflated TextView, so the callbacks
        // can cast getCustomView() to TextView.
        for (int i = 0; i < tabStrRes.length; i++) {
            TabLayout.Tab tab = layoutTab.newTab();
            tab.setCustomView(newTabView(tabStrRes[i]));
            layoutTab.addTab(tab);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Starts the presenter once the view hierarchy exists; iPresenter must be non-null here.
        iPresenter.start();
    }

    private TextView newTabView(int tabStrRes){
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        TextView textView = (TextView) inflater.inflate(R.layout.item_tab_game_dispatch, null);
        textView.setText(tabStrRes);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    public void showTabVisible(boolean visibility) {
        if (visibility) {
            layoutTopBar.setVisibility(View.VISIBLE);
            // Styling waits for the next layout pass and the listener then removes itself, so it
            // runs once per call. It reads tabs 0 and 1, so at least two tabs must exist.
            layoutTopBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    selectTab((TextView) layoutTab.getTabAt(0).getCustomView(), true);
                    selectTab((TextView) layoutTab.getTabAt(1).getCustomView(), false);
                    layoutTopBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            layoutTopBar.setVisibility(View.GONE);
        }
    }

    @Override
    public FragmentManager providerFragmentManager() {
        // Returns the child manager, so fragments added through it are nested inside this
        // fragment.
        return getChildFragmentManager();
    }

    @Override
    public void selectTab(TextView textView, boolean select) {
        Context context = getContext();
        if (select) {
            textView.setTextColor(Color.parseColor("#575757"));
            textView.setCompoundDrawablePadding(ConvertUtils.dp2px(4f));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(context, R.drawable.bg_game_play_top_item_on));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        } else {
            textView.setTextColor(Color.parseColor("#2e2e2e"));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
    }

    @Override
    public void showLayoutSearch(boolean visibility) {
        // INVISIBLE keeps the bar's space in the layout, so the tabs do not shift when it is
        // hidden.
        layoutSearch.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void performInvisibleAction() {

    }

    @Override
    protected void performVisibleAction() {

    }

    @Override
    public void setPresenter(FragmentDiscoveryContract.IPresenter iPresenter) {
        this.iPresenter = iPresenter;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_search) {
            GameListActivity.start(v.getContext(), "0");
        }
    }
}
