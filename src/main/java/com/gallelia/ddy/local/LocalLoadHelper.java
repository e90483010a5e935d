/*
 * Swaps the view currently shown for a loading, failed, empty or content view in the same parent
 * slot, reusing the removed view's index and layout params. The state views other than content are
 * built on first use and then kept, so later calls reuse them. The content view must already sit
 * in a parent for a switch to happen; until then show does nothing.
 */
package com.gallelia.ddy.local;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.widget.help.LoadViewHelper;

/**
 * Shows loading, failed, empty or the content itself in the content view's place in its parent.
 * Clicking the failed view calls the retry listener.
 */
public class LocalLoadHelper implements LoadViewHelper.ILoadHelper {

    private final Context context;
    private final View contentView;
    private final View.OnClickListener retryListener;
    private View loadingView;
    private View failedView;
    private View emptyView;
    /**
     * The view now in the slot; it starts as contentView, so the first switch takes the content
     * view's place.
     */
    private View currentView;

    public LocalLoadHelper(Context context, View contentView, View.OnClickListener retryListener) {
        this.context = context;
        this.contentView = contentView;
        this.retryListener = retryListener;
        this.currentView = contentView;
    }

    /**
     * Set this before the first showEmpty to replace the default empty text; a view set later
     * appears on the next switch into the empty state.
     */
    public void setLoadEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public void showLoading() {
        if (loadingView == null) {
            ProgressBar progressBar = new ProgressBar(context);
            loadingView = LoadstatueViewFactory.center(context, progressBar);
        }
        show(loadingView);
    }

    @Override
    public void showFailed() {
        if (failedView == null) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setText("加载失败，点击重试");
            failedView = LoadstatueViewFactory.center(context, text);
            // The listener sits on the whole centered layout, so a tap anywhere in it retries.
            failedView.setOnClickListener(retryListener);
        }
        show(failedView);
    }

    @Override
    public void showEmpty() {
        if (emptyView == null) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setText("暂无数据");
            emptyView = LoadstatueViewFactory.center(context, text);
        }
        show(emptyView);
    }

    @Override
    public void showContent() {
        show(contentView);
    }

    private void show(View view) {
        // Showing the state that is already on screen does nothing.
        if (view == currentView) {
            return;
        }
        ViewGroup parent = (ViewGroup) currentView.getParent();
        if (parent == null) {
            // A detached current view leaves the screen and currentView unchanged.
            return;
        }
        int index = parent.indexOfChild(currentView);
        ViewGroup.LayoutParams params = currentView.getLayoutParams();
        parent.removeViewAt(index);
        // Detaches the new view from any other parent first, since addView throws if it still has
        // one.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // For example, content at index 2 with match_parent params is removed, and the loading
        // view goes in at index 2 with those same params.
        parent.addView(view, index, params);
        currentView = view;
    }
}
