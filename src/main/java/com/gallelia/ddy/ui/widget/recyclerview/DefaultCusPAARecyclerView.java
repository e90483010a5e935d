/*
 * Builds its own view tree in the constructor: a RecyclerView with a vertical LinearLayoutManager
 * inside a SwipeRefreshLayout, plus a centred status TextView added last so it is drawn over the
 * list. Data lives in a PAAAdapter, whose replace counter lets the load-more scroll listener fire
 * once per list size and again after a refresh. Callers drive the status text through the
 * ILoadViewState from getIILoadViewState and reach pull-to-refresh through getRefreshLayout.
 */
package com.gallelia.ddy.ui.widget.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.base.widget.inf.ILoadViewState;
import com.zalrezo.ddyun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、分页追加的列表：SwipeRefreshLayout 包着 RecyclerView，没有数据或加载失败时显示提示文字。
 */
public class DefaultCusPAARecyclerView extends FrameLayout {

    /**
     * 列表数据由适配器自己持有：第一页替换，后面的页追加。
     */
    public abstract static class PAAAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        /**
         * getData returns this list itself, so changes made through it bypass the notify calls.
         */
        private final List<T> mData = new ArrayList<>();
        /**
         * Incremented on every replacement so that a new first page the same size as the old list
         * still counts as new data for load more.
         */
        private int mReplaceCount;

        public List<T> getData() {
            return mData;
        }

        public void notifyDataSetChanged(List<T> data) {
            mReplaceCount++;
            mData.clear();
            // A null list empties the adapter.
            if (data != null) {
                mData.addAll(data);
            }
            notifyDataSetChanged();
        }

        public void addBatchDataNotifyDataSetChanged(List<T> data) {
            // A null page appends nothing but still refreshes the whole list.
            if (data != null) {
                mData.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }

    private final SwipeRefreshLayout mRefreshLayout;
    private final RecyclerView mRecyclerView;
    private final TextView mStateView;
    private PAAAdapter mAdapter;
    /**
     * Item count and replace counter at the last load-more call; -1 lets the first time the bottom
     * is reached trigger it.
     */
    private int mLoadMoreAtCount = -1;
    private int mLoadMoreAtReplace = -1;

    private final ILoadViewState mLoadViewState = new ILoadViewState() {
        @Override
        public void onLoadStart() {
            mStateView.setVisibility(GONE);
        }

        // Failed and empty show their text over the list; start and success hide it.
        @Override
        public void onLoadFailed() {
            mStateView.setText(R.string.list_load_failed);
            mStateView.setVisibility(VISIBLE);
        }

        @Override
        public void onLoadEmpty() {
            mStateView.setText(R.string.list_load_empty);
            mStateView.setVisibility(VISIBLE);
        }

        @Override
        public void onLoadSuccess() {
            mStateView.setVisibility(GONE);
        }
    };

    public DefaultCusPAARecyclerView(Context context) {
        this(context, null);
    }

    public DefaultCusPAARecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mStateView = new TextView(context);
        mStateView.setGravity(Gravity.CENTER);
        mStateView.setVisibility(View.GONE);
        addView(mStateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(PAAAdapter adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 上拉加载：最后一行露出时调用 listener；同一条数时只调用一次，等下一页到了再调用。
     */
    public void setOnLoadMoreListener(final Runnable listener) {
        // Each call adds one more scroll listener, and earlier ones keep running.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int count = mAdapter == null ? 0 : mAdapter.getItemCount();
                // The outer class may read the nested adapter's private counter directly.
                int replace = mAdapter == null ? 0 : mAdapter.mReplaceCount;
                // The cast relies on the LinearLayoutManager set in the constructor.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Example: with 20 items and position 19 visible, the listener is called once;
                // further scrolling at 20 items does nothing until a new page brings the count to
                // 40 or a refresh bumps the replace counter.
                if (count > 0 && (count != mLoadMoreAtCount || replace != mLoadMoreAtReplace)
                        && manager.findLastVisibleItemPosition() == count - 1) {
                    mLoadMoreAtCount = count;
                    mLoadMoreAtReplace = replace;
                    listener.run();
                }
            }
        });
    }

    public PAAAdapter getAdapter() {
        return mAdapter;
    }

    public RecyclerView.Adapter getRecyclerViewAdapter() {
        return mRecyclerView.getAdapter();
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    public ILoadViewState getIILoadViewState() {
        return mLoadViewState;
    }
}
