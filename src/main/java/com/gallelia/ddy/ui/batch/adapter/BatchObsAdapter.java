/*
 * Binds each uploaded APK entry of the batch install list, using the same row layout as the app
 * list. Each row shows the file name, a fixed install label with its icon and a click target on
 * the operator area. The icon is loaded from the item's URL through GlideManager.
 */
package com.gallelia.ddy.ui.batch.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.ddy.thirdlib.lib_hwobs.UploadApkInfo;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.glide.GlideManager;

/**
 * 批量管理-obs APP列表适配器
 */
public class BatchObsAdapter extends BaseQuickAdapter<UploadApkInfo, BaseViewHolder> {


    public BatchObsAdapter() {
        super(R.layout.item_batch_application, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, UploadApkInfo item) {
        //应用名称、点击监听
        helper.setText(R.id.tv_app_name, item.getFileName())
                .setText(R.id.tv_operator, R.string.batch_manage_extend_btn_install)
                .addOnClickListener(R.id.layout_app_operator);

        //点击图标按钮
        TextView tvOperator = helper.getView(R.id.tv_operator);

        // The drawable is fetched on every bind and given its intrinsic bounds, because
        // setCompoundDrawables shows nothing without bounds.
        Drawable drawableStop = ContextCompat.getDrawable(mContext, R.drawable.ic_batch_manage_extend_btn_install);
        drawableStop.setBounds(0, 0, drawableStop.getIntrinsicWidth(), drawableStop.getIntrinsicHeight());
        tvOperator.setCompoundDrawables(drawableStop, null, null, null);

        //加载应用图标
        ImageView ivAppIcon = helper.getView(R.id.iv_app_icon);
        GlideManager.glide(mContext, ivAppIcon, item.getIconUrl());

    }

}
