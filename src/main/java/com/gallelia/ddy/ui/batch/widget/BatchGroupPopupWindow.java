/*
 * Popup list of groups the user can pick from on the batch screen. The constructor sizes the
 * window to its content, inflates a RecyclerView as the whole content view and attaches a
 * BatchGroupAdapter. setBatchGroup replaces the adapter data, and setOnItemClickListener hands the
 * click callback straight to the adapter, so callers read the clicked GroupInfo from the adapter
 * position.
 */
package com.gallelia.ddy.ui.batch.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.ysj.bean.GroupInfo;

import java.util.List;

public class BatchGroupPopupWindow extends PopupWindow {

    private final Context context;

    private BatchGroupAdapter batchGroupAdapter;

    public BatchGroupPopupWindow(Context context) {
        super(context);

        this.context = context;
        initView();
    }

    private void initView() {
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable is set, even a transparent one, so that setOutsideTouchable can
        // dismiss the popup on an outside tap on older Android versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);

        // The cast requires the root of pop_batch_group to be a RecyclerView; no parent is passed,
        // so the window supplies the layout parameters.
        RecyclerView contentView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.pop_batch_group, null);
        setContentView(contentView);

        contentView.setLayoutManager(new LinearLayoutManager(context));
        batchGroupAdapter = new BatchGroupAdapter();
        contentView.setAdapter(batchGroupAdapter);
    }

    public void setBatchGroup(List<GroupInfo> groupInfoList) {
        batchGroupAdapter.setNewData(groupInfoList);
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        batchGroupAdapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Starts with no data; each row shows GroupName in white text.
     */
    public static class BatchGroupAdapter extends BaseQuickAdapter<GroupInfo, BaseViewHolder> {

        public BatchGroupAdapter() {
            super(R.layout.item_batch_group, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, GroupInfo item) {
            helper.setText(R.id.tv_batch_group_item, item.GroupName)
                    .setTextColor(R.id.tv_batch_group_item, Color.WHITE);
        }
    }
}
