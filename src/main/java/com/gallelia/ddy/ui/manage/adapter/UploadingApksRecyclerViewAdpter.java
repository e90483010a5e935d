/*
 * Backs a RecyclerView of uploads in progress, one row per UploadApkInfo showing icon, name, a
 * percent bar, speed and a cancel button. Three parallel lists (items, progress and speeds) are
 * kept index-aligned. addItem and removeItem insert or remove at the same position in all three,
 * and updateProgress writes into the slot that matches a task ID. onBindViewHolder reads all three
 * at one position. Cancel taps go to the Callback given at construction.
 */
package com.gallelia.ddy.ui.manage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrezo.ddy.thirdlib.lib_hwobs.DownloadUtil;
import com.zalrezo.ddy.thirdlib.lib_hwobs.UploadApkInfo;
import com.zalrezo.ddyun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传中的列表：进度、速度、取消
 */
public class UploadingApksRecyclerViewAdpter extends RecyclerView.Adapter<UploadingApksRecyclerViewAdpter.Holder> {

    private final Context context;
    private final Callback callback;
    private final List<UploadApkInfo> items = new ArrayList<>();
    /**
     * Each entry is a one-element array holding the percent, so updateProgress can change it in
     * place without replacing the list element.
     */
    private final List<int[]> progress = new ArrayList<>();// 每项的百分比
    /**
     * Latest speedByte value per row, formatted by DownloadUtil.convertSpeedSize when the row is
     * bound.
     */
    private final List<Long> speeds = new ArrayList<>();

    public UploadingApksRecyclerViewAdpter(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void addItem(UploadApkInfo info, boolean atTop) {
        // A non-negative index means the item is already listed, so it is replaced in place and
        // rebound. Its current progress and speed are kept, not reset.
        int pos = UploadApksRecyclerViewAdpter.indexOf(items, info);
        if (pos >= 0) {
            items.set(pos, info);
            notifyItemChanged(pos);
            return;
        }
        // New rows go to index 0 when atTop is set, otherwise to the end. For example, adding to
        // three rows with atTop false puts the item at index 3 in all three lists, with 0%
        // progress and speed 0.
        pos = atTop ? 0 : items.size();
        items.add(pos, info);
        progress.add(pos, new int[]{0});
        speeds.add(pos, 0L);
        notifyItemInserted(pos);
    }

    public void removeItem(UploadApkInfo info) {
        // Unknown items are ignored. A found item is removed at the same index from all three
        // lists so they stay aligned.
        int pos = UploadApksRecyclerViewAdpter.indexOf(items, info);
        if (pos >= 0) {
            items.remove(pos);
            progress.remove(pos);
            speeds.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    public void updateProgress(long taskID, int percent, long speedByte) {
        // Linear scan by task ID: only the first match is updated, and an unknown ID changes
        // nothing. notifyItemChanged rebinds just that row.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getTaskID() == taskID) {
                progress.get(i)[0] = percent;
                speeds.set(i, speedByte);
                notifyItemChanged(i);
                return;
            }
        }
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_uploading_apk, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final UploadApkInfo info = items.get(position);
        // For example, a stored 42 sets the bar to 42 and shows "42%".
        int percent = progress.get(position)[0];
        // Rows without an icon fall back to the generic file drawable. Setting an image on every
        // bind also replaces an icon left over from a recycled row.
        if (info.getIcon() != null) {
            holder.icon.setImageDrawable(info.getIcon());
        } else {
            holder.icon.setImageResource(R.drawable.icon_file);
        }
        holder.name.setText(info.getName());
        holder.progressBar.setProgress(percent);
        holder.percent.setText(percent + "%");
        holder.speed.setText(DownloadUtil.convertSpeedSize(speeds.get(position)));
        // A fresh listener on each bind captures this row's info, so a recycled view cancels the
        // item it currently shows.
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.cancle(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the row's views, looked up once per inflation so binding does not repeat findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        ProgressBar progressBar;
        TextView percent;
        TextView speed;
        TextView cancel;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_uploading_icon);
            name = itemView.findViewById(R.id.tv_uploading_name);
            progressBar = itemView.findViewById(R.id.pb_uploading);
            percent = itemView.findViewById(R.id.tv_uploading_percent);
            speed = itemView.findViewById(R.id.tv_uploading_speed);
            cancel = itemView.findViewById(R.id.tv_uploading_cancel);
        }
    }

    /**
     * Receives the item whose cancel button was tapped; the adapter does not remove the row on its
     * own.
     */
    public interface Callback {
        void cancle(UploadApkInfo itemInfo);
    }
}
