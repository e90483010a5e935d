/*
 * Binds each AppInfo row of the batch app list: it shows the app name, registers a click on the
 * operator area, labels that area with text and a left icon chosen by the batch operation code,
 * and loads the app icon through Glide. The caller sets the code before rows are bound. Only 8, 7
 * and 6 change the label; any other code leaves whatever the view already shows. When a row is
 * recycled, its pending Glide load is cleared and the default icon is restored, so a reused row
 * does not keep another app's picture.
 */
package com.gallelia.ddy.ui.batch.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.ddysdk.device.bean.AppInfo;
import com.zalrezo.ddyun.R;
import com.xuhao.didi.socket.common.interfaces.utils.TextUtils;

/**
 * 批量管理-应用管理列表适配器
 */
public class BatchApplicationAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {

    //批量操作编码
    private int batchOperatorCode;

    public BatchApplicationAdapter() {
        // No initial list is given; rows appear only once data is supplied through the base
        // adapter.
        super(R.layout.item_batch_application, null);
    }

    /**
     * 设置批量操作代码
     *
     * @param batchOperatorCode 批量操作代码
     */
    public void setBatchOperatorCode(int batchOperatorCode) {
        // Nothing is refreshed here, so rows already on screen keep their old label until they are
        // bound again.
        this.batchOperatorCode = batchOperatorCode;
    }

    /**
     * 获取批量操作代码
     *
     * @return 批量操作代码值
     */
    public int getBatchOperatorCode() {
        return batchOperatorCode;
    }

    @Override
    protected void convert(BaseViewHolder helper, AppInfo item) {
        //应用名称、点击监听
        helper.setText(R.id.tv_app_name, item.name)
                .addOnClickListener(R.id.layout_app_operator);

        //点击图标按钮
        TextView tvOperator = helper.getView(R.id.tv_operator);
        // Each case sets the drawable's bounds to its intrinsic size first, because
        // setCompoundDrawables draws a drawable only within bounds already set on it.
        switch (batchOperatorCode) {
            case 8:  //停止应用
                helper.setText(R.id.tv_operator, R.string.batch_manage_extend_btn_stop);
                Drawable drawableStop = ContextCompat.getDrawable(mContext, R.drawable.ic_batch_manage_extend_btn_stop);
                drawableStop.setBounds(0, 0, drawableStop.getIntrinsicWidth(), drawableStop.getIntrinsicHeight());
                tvOperator.setCompoundDrawables(drawableStop, null, null, null);
                break;
            case 7:  //启动应用
                helper.setText(R.id.tv_operator, R.string.batch_manage_extend_btn_start);
                Drawable drawableStart = ContextCompat.getDrawable(mContext, R.drawable.ic_batch_manage_extend_btn_start);
                drawableStart.setBounds(0, 0, drawableStart.getIntrinsicWidth(), drawableStart.getIntrinsicHeight());
                tvOperator.setCompoundDrawables(drawableStart, null, null, null);
                break;
            case 6:  //卸载应用
                helper.setText(R.id.tv_operator, R.string.batch_manage_extend_btn_delete);
                Drawable drawableDelete = ContextCompat.getDrawable(mContext, R.drawable.ic_batch_manage_extend_btn_delete);
                drawableDelete.setBounds(0, 0, drawableDelete.getIntrinsicWidth(), drawableDelete.getIntrinsicHeight());
                tvOperator.setCompoundDrawables(drawableDelete, null, null, null);
                break;
            default:
                break;
        }

        //加载应用图标
        if (!TextUtils.isEmpty(item.icon)) {
            // The load runs only when an icon value is present; otherwise the image view keeps its
            // current content, which the recycle hook below resets to the default.
            Glide.with(mContext)
                    .load(item)
                    .placeholder(R.mipmap.ic_default_app)
                    .into((ImageView) helper.getView(R.id.iv_app_icon));
        }
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        //防止因view复用导致图片错乱的问题
        Glide.clear((ImageView) holder.getView(R.id.iv_app_icon));
        // Resetting to the default icon after clearing means a rebound row whose item has no icon
        // shows the placeholder rather than the previous app's image.
        holder.setImageResource(R.id.iv_app_icon, R.mipmap.ic_default_app);
        super.onViewRecycled(holder);
    }
}
