/*
 * Drives the batch device grid. Each wrapped order gets a level badge, a display name, a selection
 * mask and a screenshot, with badge and text sized by column count. Taps go through the shared
 * BatchOrderSelector singleton and then notify the listener. Screenshots are requested only when
 * the adapter is neither destroyed nor paused, and only inside the visible range set by the resume
 * methods. Per-wrapper shot and retry flags stop repeated requests. An MD5 tag of order id plus
 * position lets late callbacks detect recycled rows.
 */
package com.gallelia.ddy.ui.batch.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.ddy.base.util.CollectionUtils;
import com.zalrezo.ddy.base.util.ConvertUtils;
import com.zalrezo.ddy.base.util.EncryptUtils;
import com.zalrezo.ddysdk.device.base.constants.DdyDeviceErrorConstants;
import com.zalrezo.ddysdk.device.command.DdyDeviceCommandContract;
import com.zalrezo.ddysdk.device.command.DdyDeviceCommandHelper;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.tools.glide.GlideManager;
import com.gallelia.ddy.tools.glide.GlideRoundTransform;
import com.gallelia.ddy.ui.batch.bean.OrderInfoWrapper;
import com.gallelia.ddy.ui.batch.utils.BatchOrderSelector;

import java.util.List;

/**
 * 批量管理-设备列表界面适配器
 */
public class BatchOrderAdapter extends BaseQuickAdapter<OrderInfoWrapper<OrderInfoRespone>, BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener {
    //像素单位：dp
    private int dp36 = ConvertUtils.dp2px(36);
    /**
     * Pixel sizes are converted once per adapter instance; setOrderFlag picks among them by column
     * count.
     */
    private int dp26 = ConvertUtils.dp2px(26);
    private int dp14 = ConvertUtils.dp2px(14);
    //像素单位：dp
    private int dp12 = ConvertUtils.dp2px(12);
    private int dp6 = ConvertUtils.dp2px(6);
    //RecyclerView每个条目占用屏幕数
    private int spanCount;
    //RecyclerView第一次可见的Item
    private int firstVisibleItemPosition;
    //RecyclerView最后一次可见的Item
    private int lastVisibleItemPosition;
    //突出显示选择设备监听
    private final OnItemCheckedChangeListener onItemCheckedChangeListener;
    //是否已释放
    private boolean isDestroy;
    //是否暂停截图
    private boolean isPause;

    /**
     * The listener is called without a null check in onItemClick, so it must not be null. The
     * adapter registers itself as the item click listener, which is what routes taps into
     * selection.
     */
    public BatchOrderAdapter(OnItemCheckedChangeListener onItemCheckedChangeListener) {
        super(R.layout.item_batch_order, null);
        this.onItemCheckedChangeListener = onItemCheckedChangeListener;
        super.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The order is handed to the shared selector. Only this row is redrawn, so convert
        // re-reads its selected state, and then the listener is told that selection changed.
        OrderInfoWrapper<OrderInfoRespone> item = getData().get(position);
        BatchOrderSelector.getInstance().selectOrder(item.getWrapItem());
        notifyItemChanged(position);
        onItemCheckedChangeListener.onItemCheckedChange();
    }

    /**
     * Binding order: badge sizes, then name, then screenshot, and the selection overlay last, so
     * it is applied whichever screenshot branch runs.
     */
    @Override
    protected void convert(BaseViewHolder helper, OrderInfoWrapper<OrderInfoRespone> item) {
        //根据列数设置标签尺寸
        setOrderFlag(helper);
        //设置设备级别和名称
        setOrderLevelAndName(helper, item);
        //请求截图
        if (!isDestroy) {
            // While paused, the row shows only the default placeholder. No request is made and the
            // shot flag stays unset, so a later resume with the same range can request it.
            if (isPause) {
                Log.i("BatchOrderAdapter", item.getWrapItem().OrderId + "load screencap loadPause");
                helper.setImageResource(R.id.iv_screenshot, R.drawable.bg_batch_default_min_second);
            } else if (firstVisibleItemPosition <= helper.getAdapterPosition() &&
                    lastVisibleItemPosition >= helper.getAdapterPosition() &&
                    !item.isHaveShotImg()) {
                // Example: with range 3 to 6, a row at position 5 whose wrapper has no shot yet
                // requests one. Rows at 2 or 7, or already shot, fall through and keep what the
                // view shows.
                Log.i("BatchOrderAdapter", item.getWrapItem().OrderId + "load screencap requestScreenshot:");
                requestScreenshot(helper, item);
            }
        }
        // Selection is read from the selector on every bind, so both the check icon and the mask
        // follow it even when no screenshot is requested.
        boolean isSelected = BatchOrderSelector.getInstance().isOrderSelected(item.getWrapItem());
        helper.setVisible(R.id.iv_order, isSelected)
                .setVisible(R.id.view_masking, isSelected);

    }

    /**
     * 根据每行列数动态设置标签尺寸
     *
     * @param helper holder
     */
    private void setOrderFlag(BaseViewHolder helper) {
        // The casts depend on the item layout placing layout_flag inside a RelativeLayout and
        // iv_order_level inside a LinearLayout; another parent type would throw
        // ClassCastException.
        LinearLayout layoutFlag = helper.getView(R.id.layout_flag);
        RelativeLayout.LayoutParams flagLayoutParams = (RelativeLayout.LayoutParams) layoutFlag.getLayoutParams();

        View ivOrderLevel = helper.getView(R.id.iv_order_level);
        LinearLayout.LayoutParams orderLevelLayoutParams = (LinearLayout.LayoutParams) ivOrderLevel.getLayoutParams();

        TextView tvName = helper.getView(R.id.tv_order_name);

        // Example: 2 columns give a 26dp badge, a 12dp top margin and 12sp name text, while 3 and
        // 4 columns share the 14dp, 6dp and 10sp set. Column counts outside 1 to 4 leave the
        // params from the previous bind or the layout.
        switch (spanCount) {
            case 1:
                flagLayoutParams.topMargin = dp12;
                flagLayoutParams.height = dp36;
                orderLevelLayoutParams.width = dp36;
                orderLevelLayoutParams.height = dp36;
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                break;
            case 2:
                flagLayoutParams.topMargin = dp12;
                flagLayoutParams.height = dp26;
                orderLevelLayoutParams.width = dp26;
                orderLevelLayoutParams.height = dp26;
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                break;
            case 3:
            case 4:
                flagLayoutParams.topMargin = dp6;
                flagLayoutParams.height = dp14;
                orderLevelLayoutParams.width = dp14;
                orderLevelLayoutParams.height = dp14;
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                break;
            default:
                break;
        }
    }

    /**
     * 设置设备级别和名称
     *
     * @param helper holder
     * @param item   model
     */
    private void setOrderLevelAndName(BaseViewHolder helper, OrderInfoWrapper<OrderInfoRespone> item) {
        OrderInfoRespone info = item.getWrapItem();
        // Card types 3 and 4 have their own badges; every other value, including 0, falls to the
        // default badge.
        switch (info.MonthCardType) {
            case 3:
                helper.setImageResource(R.id.iv_order_level, R.drawable.ic_index_phone_small_vip);
                break;
            case 4:
                helper.setImageResource(R.id.iv_order_level, R.drawable.ic_index_phone_small_gvip);
                break;
            default:
                helper.setImageResource(R.id.iv_order_level, R.drawable.ic_index_phone_small_svip);
                break;
        }

        //设置设备名称
        if (TextUtils.isEmpty(info.OrderRemark)) {
            StringBuilder orderStringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(info.OrderIdPrefix)) {
                orderStringBuilder.append(info.OrderIdPrefix).append("-");
            }
            orderStringBuilder.append(info.OrderId);
            if (!TextUtils.isEmpty(info.OrderIdSuffix)) {
                orderStringBuilder.append(info.OrderIdSuffix);
            }
            helper.setText(R.id.tv_order_name, orderStringBuilder.toString());
        } else {
            helper.setText(R.id.tv_order_name, item.getWrapItem().OrderRemark);
        }
    }

    /**
     * 根据设备状态显示状态图或请求截图
     *
     * @param helper holder
     * @param item   model
     */
    private void requestScreenshot(BaseViewHolder helper, OrderInfoWrapper<OrderInfoRespone> item) {
        OrderInfoRespone info = item.getWrapItem();
        ImageView imageView = helper.getView(R.id.iv_screenshot);
        TextView textView = helper.getView(R.id.tv_describe);
        if (item.getWrapItem() == null) {
            Log.i("BatchOrderAdapter", "updateScreen info=null");
        } else {
            // The shot flag is set before any status branch. Statuses that show text or a fixed
            // image therefore also count as shot and are not requested again until the row is
            // recycled.
            item.setHaveShotImg(true);
            Log.i("BatchOrderAdapter", item.getWrapItem().OrderId + ",setHaveShotImg:" + item.isHaveShotImg());
            // Every branch sets both views' visibility, so a reused row never shows image and text
            // together. A status that matches no branch changes neither view and keeps what the
            // previous bind or the recycle reset left.
            if (info.OrderStatus == 6 ||
                    info.OrderStatus == 4 ||
                    info.OrderStatus == -5 ||
                    info.OrderStatus == -7 ||
                    info.OrderStatus == -6 ||
                    info.OrderStatus == -8) {
                imageView.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.index_game_abnormal);
            } else if (info.OrderStatus == 1) {
                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.INVISIBLE);
                // Clearing the tag before a fixed image means any screenshot callback still
                // pending for this view fails its tag match.
                imageView.setTag(null);
                GlideManager.glide(mContext, imageView, "", R.drawable.bg_phone_linking);
            } else if (info.OrderStatus == 5) {
                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.INVISIBLE);
                imageView.setTag(null);
                GlideManager.glide(mContext, imageView, "", R.drawable.bg_phone_restart_black);
            } else if (info.OrderStatus == 7) {
                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.INVISIBLE);
                imageView.setTag(null);
                GlideManager.glide(mContext, imageView, "", R.drawable.bg_phone_reset_black);
            } else if (info.OrderStatus == -1) {
                imageView.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.order_status_deleted);
            } else if (info.OrderStatus == 2
                    || info.OrderStatus == 14) {
                // Statuses 2 and 14 are the only path to a live screenshot, and only when the
                // device is unlocked. The default image is set first so the previous picture is
                // not shown while the request is in flight.
                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.INVISIBLE);
                //先设置默认图片
                imageView.setImageResource(R.drawable.bg_batch_default_min_second);
                if (info.IsLock) {
                    imageView.setTag(null);
                    GlideManager.glide(mContext, imageView, "", R.drawable.bg_phone_lock);
                } else {
                    screenshot(helper, item);
                }
            } else if (info.OrderStatus == 3) {
                imageView.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.order_status_ending);
            } else if (info.OrderStatus == -2) {
                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.INVISIBLE);
                imageView.setTag(null);
                GlideManager.glide(mContext, imageView, "", R.drawable.bg_phone_abnormal);
            } else if (info.OrderStatus == -4
                    || info.OrderStatus == 15) {
                imageView.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.order_status_expire);
            } else if (info.OrderStatus == 11) {
                imageView.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.order_status_recovering);
            } else if (info.OrderStatus == 13) {
                imageView.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.order_status_recovering);
            } else if (info.OrderStatus == 12) {
                imageView.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.order_status_recovering);
            } else if (info.OrderStatus == -101) {
                imageView.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.order_status_waiting_deiliver);
            } else if (info.OrderStatus == -102) {
                imageView.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.order_status_waiting_deiliver);
            }
        }
    }

    /**
     * 设备截屏，并处理结果
     *
     * @param helper holder
     * @param item   item model
     */
    private void screenshot(BaseViewHolder helper, OrderInfoWrapper<OrderInfoRespone> item) {
        final OrderInfoRespone info = item.getWrapItem();
        final ImageView imageView = helper.getView(R.id.iv_screenshot);
        final TextView textView = helper.getView(R.id.tv_describe);
        // The tag is the MD5 of the order id concatenated with the adapter position. The callback
        // recomputes it and draws only on a match, so a row rebound to another order or position
        // drops the old result.
        imageView.setTag(EncryptUtils.encryptMD5ToString(
                item.getWrapItem().OrderId + String.valueOf(helper.getAdapterPosition())));
        //截图尺寸按列数缩小
        int width = 260 / spanCount;
        // Example: 2 columns request 130 by 195 dp, converted to pixels. A span count of 0 would
        // throw ArithmeticException in this division.
        int height = 390 / spanCount;
        DdyDeviceCommandHelper.getInstance().screencap(info,
                ConvertUtils.dp2px(width), ConvertUtils.dp2px(height),
                new DdyDeviceCommandContract.ScreenCap.IView() {
                    @Override
                    public void updateScreenCapFailure(long orderid, DdyDeviceErrorConstants errcode, String msg) {
                        // A failure is only logged. The row keeps the default image set earlier,
                        // and its shot flag stays true, so no new request is made until the row is
                        // recycled.
                        Log.e("BatchOrderAdapter", "updateScreenCapFailure " + orderid + "," + errcode + ":" + msg);
                    }

                    @Override
                    public void updateScreenCap(long orderId, byte[] imageBytes) {
                        // The callback can arrive after destroy; in that case it only restores the
                        // placeholder.
                        if (isDestroy) {
                            imageView.setImageResource(R.drawable.bg_batch_default_min_second);
                        } else {
                            ImageView imageView = helper.getView(R.id.iv_screenshot);
                            imageView.setVisibility(View.VISIBLE);
                            textView.setVisibility(View.INVISIBLE);
                            //正确且没回收的情况下才进行刷新
                            Object tagObject = imageView.getTag();
                            if (tagObject instanceof String
                                    && TextUtils.equals(tagObject.toString(), EncryptUtils.encryptMD5ToString(
                                    item.getWrapItem().OrderId + String.valueOf(helper.getAdapterPosition())))) {
                                // An empty image counts as a failed shot and triggers the single
                                // delayed retry. A non-empty one clears the tag, so no later
                                // callback can match it.
                                int length = imageBytes.length;
                                if (length == 0) {
                                    retryScreenshot(helper, item);
                                } else {
                                    Log.i("BatchOrderAdapter", item.getWrapItem().OrderId + "load screencap success");
                                    imageView.setTag(null);
                                    // The bytes are loaded without Glide's memory cache, rotated
                                    // 90 degrees, center-cropped and then given 4-unit rounded
                                    // corners, in that order.
                                    GlideManager.glideSkipMemoryCache(mContext, imageView,
                                            R.drawable.bg_batch_default_min_second, imageBytes,
                                            new GlideManager.AutoRotateTransformation(BaseApplication.getInstance(), 90),
                                            new CenterCrop(BaseApplication.getInstance()),
                                            new GlideRoundTransform(BaseApplication.getInstance(), 4));
                                }
                            } else {
                                // On a tag mismatch the row has moved to another order or
                                // position, so the result is discarded and the placeholder shown.
                                imageView.setTag(null);
                                imageView.setImageResource(R.drawable.bg_batch_default_min_second);
                            }
                        }
                    }
                });
    }

    /**
     * 仅重试一次，延迟2.5秒后重新截图
     *
     * @param helper 控件holder
     * @param item   数据model
     */
    private void retryScreenshot(final BaseViewHolder helper, final OrderInfoWrapper<OrderInfoRespone> item) {
        // The retry flag is set right after scheduling, so at most one retry happens per wrapper
        // until recycle clears the flag. After 2.5 seconds the retry runs only if the holder still
        // shows the same wrapper object, compared by reference.
        if (!item.isHaveRetry()) {
            helper.itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getItem(helper.getAdapterPosition()) == item) {
                        screenshot(helper, item);
                    }
                }
            }, 2500);
            item.setHaveRetry(true);
        }
    }

    /**
     * 全选
     */
    public void pickAll() {
        // No row is redrawn here; the caller must notify the adapter for masks and check icons to
        // update.
        BatchOrderSelector.getInstance().pickAll(getData());
    }

    /**
     * 反选
     */
    public void reversePick() {
        BatchOrderSelector.getInstance().reversePick(getData());
    }

    /**
     * 停止刷新UI
     */
    public void destroy() {
        // This stops new requests in convert and makes arriving callbacks draw the placeholder;
        // requests already made are not cancelled.
        isDestroy = true;
    }

    /**
     * 停止截屏
     */
    public void pauseScreenshot() {
        // Takes effect on the next bind; visible rows are not redrawn here.
        isPause = true;
    }

    /**
     * 更新可见范围并刷新
     */
    public void resumeScreenshot(int firstVisibleItemPosition, int itemCount) {
        // Example: first 3, count 4 sets last to 6, and convert accepts rows 3 through 6. The
        // pause flag is left as is, so while paused this only redraws placeholders.
        this.firstVisibleItemPosition = firstVisibleItemPosition;
        this.lastVisibleItemPosition = firstVisibleItemPosition + itemCount - 1;
        this.notifyItemRangeChanged(this.firstVisibleItemPosition, itemCount);
    }

    /**
     * 恢复截屏
     */
    public void resumeScreenshotRange(int firstVisibleItemPosition, int itemCount) {
        // Unlike resumeScreenshot, this also clears the pause flag, so the rebound rows in range
        // can request shots.
        isPause = false;
        this.firstVisibleItemPosition = firstVisibleItemPosition;
        this.lastVisibleItemPosition = firstVisibleItemPosition + itemCount - 1;
        this.notifyItemRangeChanged(this.firstVisibleItemPosition, itemCount);
    }

    /**
     * 设置每行列数
     */
    public void setSpanCount(int spanCount) {
        // Needs a nonzero count before any screenshot is taken, since it divides the image size.
        // Rows are not rebound here.
        this.spanCount = spanCount;
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        // Resets the row to its unselected placeholder state and clears the tag, so any pending
        // callback for the old binding fails its match.
        super.onViewRecycled(holder);
        holder.setVisible(R.id.iv_order, false)
                .setVisible(R.id.view_masking, false)
                .setVisible(R.id.tv_describe, false)
                .setVisible(R.id.iv_screenshot, true)
                .setImageResource(R.id.iv_screenshot, R.drawable.bg_batch_default_min_second)
                .setTag(R.id.iv_screenshot, null);
        // The position of a holder being recycled may no longer be valid. When getItem gives null,
        // the flags stay; otherwise the shot and retry flags are cleared so the wrapper is
        // requested again when bound.
        OrderInfoWrapper<OrderInfoRespone> orderInfoWrapper = getItem(holder.getAdapterPosition());
        if (orderInfoWrapper != null) {
            orderInfoWrapper.setHaveShotImg(false);
            orderInfoWrapper.setHaveRetry(false);
        }
    }

    @Override
    public void setNewData(@Nullable List<OrderInfoWrapper<OrderInfoRespone>> data) {
        super.setNewData(data);
        // New data resets the range to run from 0 to the list size. Example: 10 rows give 0 to 10,
        // so any row bound before the next resume can request a shot. An empty or null list gives
        // 0 to 0.
        this.firstVisibleItemPosition = 0;
        this.lastVisibleItemPosition = CollectionUtils.isEmpty(data) ? 0 : data.size();
    }


    /**
     * The callback carries no data, so a receiver must query selection state itself.
     */
    public interface OnItemCheckedChangeListener {
        void onItemCheckedChange();
    }
}
