/*
 * Binds a list of text lines to a RecyclerView, one inflated row per string, using the context
 * given at construction for inflation. getItemCount treats a null list as empty, so no rows are
 * bound. The list is kept by reference, so later changes to it appear only after the adapter is
 * notified.
 */
package com.gallelia.ddy.ui.update.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.ddyun.R;

import java.util.List;

/**
 * 更新内容列表，每行一条更新说明
 */
public class VersionUpdateContentAdapter extends RecyclerView.Adapter<VersionUpdateContentAdapter.ViewHolder> {
    private final Context mContext;
    private final List<String> mList;

    public VersionUpdateContentAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context instead of the parent's context.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_version_update_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.content.setText(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView content;

        ViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain item_version_update_content_tv, or content stays null.
            content = (TextView) itemView.findViewById(R.id.item_version_update_content_tv);
        }
    }
}
