/*
 * A RecyclerView adapter that shows the GroupName of each GroupInfo and reports taps with that
 * name and the row's current adapter position. The list is stored by reference, so the caller's
 * changes appear after a notify call. A null list gives zero rows.
 */
package com.gallelia.ddy.ui.ysj.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.ysj.bean.GroupInfo;
import com.gallelia.ddy.ui.ysj.inf.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * 分组选择列表，点击时回调组名与位置
 */
public class ChooseGroupsPopAdapter extends RecyclerView.Adapter<ChooseGroupsPopAdapter.Holder> {
    private Context mContext;
    private List<GroupInfo> mGroupInfos;
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnRecyclerViewItemClickListener mListener;

    public ChooseGroupsPopAdapter(Context context, List<GroupInfo> groupInfos) {
        mContext = context;
        mGroupInfos = groupInfos;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's.
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_choose_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        // The name is captured at bind time and sent unchanged with the click.
        final String name = mGroupInfos.get(position).GroupName;
        holder.name.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at click time so it stays right after rows move. It can
                    // be RecyclerView.NO_POSITION (-1) for a row that is being removed.
                    mListener.onItemClick(v, name, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mGroupInfos == null ? 0 : mGroupInfos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_choose_group_name);
        }
    }
}
