package com.gallelia.ddy.tools.base.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment template: onCreateView inflates getLayout(), then runs initView, initData and initListener.
 * performVisibleAction/performInvisibleAction follow what the user sees: resumed, not hidden
 * (tab switching hides) and shown by its pager.
 */
public abstract class BasicFragment extends Fragment {

    /**
     * The activity this fragment is attached to (set in onAttach).
     */
    protected Activity mActivity;
    private boolean mVisible;

    protected abstract int getLayout();

    protected abstract void initView(View rootView, Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void initListener();

    protected void performVisibleAction() {
    }

    protected void performInvisibleAction() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        // Done here, before onViewCreated: a fragment that overrides onViewCreated (TabManageFragment)
        // finds its views and presenter ready.
        initView(view, savedInstanceState);
        initData();
        initListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisible();
    }

    private void updateVisible() {
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint();
        if (visible == mVisible) {
            return;
        }
        mVisible = visible;
        if (visible) {
            performVisibleAction();
        } else {
            performInvisibleAction();
        }
    }
}
