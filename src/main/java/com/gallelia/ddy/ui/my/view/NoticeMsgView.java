/*
 * Shows announcement messages in a paged list that is built in code and driven by
 * NoticeMsgViewPresenter. Pull-to-refresh calls refreshLoad, and reaching the end of the list
 * calls load. The presenter reaches the list through getList to fill it. failed only stops the
 * refresh spinner and marks the load as failed; its message is not shown.
 */
package com.gallelia.ddy.ui.my.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.my.contract.NoticeMsgViewContract;
import com.gallelia.ddy.ui.my.presenter.NoticeMsgViewPresenter;
import com.gallelia.ddy.ui.widget.recyclerview.DefaultCusPAARecyclerView;
import com.gallelia.ddy.ui.ysj.bean.respone.MessageDetailInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 公告消息列表：下拉刷新第一页，滑到底加载下一页。
 */
public class NoticeMsgView extends FrameLayout implements NoticeMsgViewContract.IView {
    private final DefaultCusPAARecyclerView mList;
    private final NoticeMsgViewPresenter mPresenter;

    public NoticeMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list is created and added in code, so the view needs no layout resource of its own.
        mList = new DefaultCusPAARecyclerView(context);
        mList.setAdapter(new MessageAdapter());
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The presenter is created after the list exists, because it receives this view and
        // reaches the list through getList.
        mPresenter = new NoticeMsgViewPresenter(this);
        mList.getRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.refreshLoad();
            }
        });
        mList.setOnLoadMoreListener(new Runnable() {
            @Override
            public void run() {
                mPresenter.load();
            }
        });
    }

    /**
     * 加载（列表为空时从第一页开始）
     */
    public void load() {
        mPresenter.load();
    }

    public void destory() {
        mPresenter.destory();
    }

    @Override
    public DefaultCusPAARecyclerView getList() {
        return mList;
    }

    @Override
    public Context getMyContext() {
        return getContext();
    }

    @Override
    public void failed(String failedMsg) {
        // Stops the pull spinner as well as the load-more state, since the failure may come from
        // either path.
        mList.getRefreshLayout().setRefreshing(false);
        mList.getIILoadViewState().onLoadFailed();
    }

    /**
     * 一条消息一行：标题、内容、时间（秒）。
     */
    public static class MessageAdapter extends DefaultCusPAARecyclerView.PAAAdapter<MessageDetailInfo, MessageAdapter.Holder> {
        /**
         * One formatter per adapter, using the device's default locale.
         */
        private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // position indexes the adapter's own data list.
            MessageDetailInfo info = getData().get(position);
            holder.title.setText(info.Title);
            holder.content.setText(info.Content);
            // CreateTime is in seconds and is multiplied by 1000 for Date, so 60 becomes 60000 ms.
            // Zero or negative values show an empty time.
            holder.time.setText(info.CreateTime > 0 ? mFormat.format(new Date(info.CreateTime * 1000L)) : "");
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView title, content, time;

            Holder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.item_my_message_title);
                content = (TextView) itemView.findViewById(R.id.item_my_message_content);
                time = (TextView) itemView.findViewById(R.id.item_my_message_time);
            }
        }
    }
}
