/*
 * Lists uploaded files with actions for each state. A successful upload shows delete, plus install
 * for apk object keys only; a failed one shows retry and cancel. addItem and removeItem find
 * entries through indexOf, so a reported item replaces an earlier entry with the same object key
 * instead of appearing twice. After each change the callback gets the total size of the successful
 * uploads, and every button only hands its item back to the callback.
 */
package com.gallelia.ddy.ui.manage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.ddy.thirdlib.lib_hwobs.UploadApkInfo;
import com.zalrezo.ddysdk.ddyobs.utils.ObsUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.glide.GlideManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 已上传（成功或失败）的列表：成功的可安装到云机、删除；失败的可重试、取消
 */
public class UploadApksRecyclerViewAdpter extends RecyclerView.Adapter<UploadApksRecyclerViewAdpter.Holder> {

    private final Context context;
    private final Callback callback;
    /**
     * Order is display order; atTop inserts put new items first.
     */
    private final List<UploadApkInfo> items = new ArrayList<>();

    public UploadApksRecyclerViewAdpter(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 同一对象或同一对象路径视为同一项
     */
    static int indexOf(List<UploadApkInfo> list, UploadApkInfo info) {
        for (int i = 0; i < list.size(); i++) {
            UploadApkInfo item = list.get(i);
            // An empty key matches only the same object, so two keyless items stay separate even
            // if they describe the same file.
            if (item == info || (!TextUtils.isEmpty(info.getObjectKey()) && TextUtils.equals(item.getObjectKey(), info.getObjectKey()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return 该项的位置
     */
    public int addItem(UploadApkInfo info, boolean atTop) {
        int pos = indexOf(items, info);
        if (pos >= 0) {
            // An existing entry is replaced in place, so a state change redraws only that row.
            items.set(pos, info);
            notifyItemChanged(pos);
        } else {
            // New items go first when atTop is set, otherwise last; this is the position returned.
            pos = atTop ? 0 : items.size();
            items.add(pos, info);
            notifyItemInserted(pos);
        }
        updateTotalSize();
        return pos;
    }

    public void removeItem(UploadApkInfo info) {
        int pos = indexOf(items, info);
        // Removing an unknown item changes nothing and sends no total.
        if (pos >= 0) {
            items.remove(pos);
            notifyItemRemoved(pos);
            updateTotalSize();
        }
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    private void updateTotalSize() {
        long total = 0;
        for (UploadApkInfo info : items) {
            // Failed uploads are left out: a 10 MB success and a 5 MB failure report 10 MB.
            if (info.getState() == UploadApkInfo.EState.UploadSuccess) {
                total += info.getSize();
            }
        }
        callback.upTotolFilesSize(total);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_uploaded_apk, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final UploadApkInfo info = items.get(position);
        boolean success = info.getState() == UploadApkInfo.EState.UploadSuccess;
        // A local icon is preferred; otherwise the icon is loaded from its URL.
        if (info.getIcon() != null) {
            holder.icon.setImageDrawable(info.getIcon());
        } else {
            GlideManager.glide(context, holder.icon, info.getIconUrl(), R.drawable.icon_file);
        }
        holder.name.setText(info.getName());
        holder.size.setText(info.getSsize());
        holder.state.setText(success ? R.string.upload_state_success : R.string.upload_state_failed);
        // Install also needs the object key to be an apk type, so other successful files show only
        // delete.
        holder.install.setVisibility(success && ObsUtils.isApkType(info.getObjectKey()) ? View.VISIBLE : View.GONE);
        holder.delete.setVisibility(success ? View.VISIBLE : View.GONE);
        holder.refresh.setVisibility(success ? View.GONE : View.VISIBLE);
        holder.cancel.setVisibility(success ? View.GONE : View.VISIBLE);
        // Listeners are set on every bind because holders are reused for other items.
        holder.install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.install(info);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.delete(info);
            }
        });
        holder.refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.refresh(info);
            }
        });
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
     * Holds the row views, looked up once per inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView size;
        TextView state;
        TextView install;
        TextView delete;
        TextView refresh;
        TextView cancel;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_uploaded_icon);
            name = itemView.findViewById(R.id.tv_uploaded_name);
            size = itemView.findViewById(R.id.tv_uploaded_size);
            state = itemView.findViewById(R.id.tv_uploaded_state);
            install = itemView.findViewById(R.id.tv_uploaded_install);
            delete = itemView.findViewById(R.id.tv_uploaded_delete);
            refresh = itemView.findViewById(R.id.tv_uploaded_refresh);
            cancel = itemView.findViewById(R.id.tv_uploaded_cancel);
        }
    }

    /**
     * Actions the page carries out; the adapter only reports which item was tapped and the total
     * size of successful uploads.
     */
    public interface Callback {
        void upTotolFilesSize(long size);

        void refresh(UploadApkInfo itemInfo);

        void delete(UploadApkInfo itemInfo);

        void cancle(UploadApkInfo itemInfo);

        void install(UploadApkInfo uploadApkInfo);
    }
}
