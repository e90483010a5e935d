/*
 * Binds each unclaimed coupon from NoReadCouponResponeInfo.Datas to one item_coupon_info_org row
 * of a BaseQuickAdapter list. convert fills in the title, an optional time window, an optional
 * spending threshold, an optional long description, the expiry and the discount text, and hides
 * each optional view whose data is absent. It also registers the use button so the host's
 * item-child click listener can react to it.
 */
package com.gallelia.ddy.ui.my.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.my.bean.response.NoReadCouponResponeInfo;

public class NoReadCouponOrgAdapter extends BaseQuickAdapter<NoReadCouponResponeInfo.DatasBean, BaseViewHolder> {
    public NoReadCouponOrgAdapter() {
        super(R.layout.item_coupon_info_org);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoReadCouponResponeInfo.DatasBean item) {
        TextView tvTitle = helper.getView(R.id.pop_coupon_item_info_title);
        TextView tvUseTime = helper.getView(R.id.pop_coupon_item_use_time);
        TextView tvUsePrice = helper.getView(R.id.pop_coupon_item_use_price);
        TextView tvLongText = helper.getView(R.id.pop_coupon_item_use_long_text);
        TextView tvUsefulTime = helper.getView(R.id.pop_coupon_item_useful_time);
        TextView tvPriceNum = helper.getView(R.id.pop_coupon_price_num);
        TextView btGet = helper.getView(R.id.pop_coupon_use_btn);
        //优惠券名称
        tvTitle.setText(item.BatchName);
        //使用时段
        if (TextUtils.isEmpty(item.UsableBTStr)) {
            // Only UsableBTStr decides visibility; when it is present, UsableETStr is inserted
            // into the format as it is.
            tvUseTime.setVisibility(View.GONE);
        } else {
            tvUseTime.setText(String.format(tvUseTime.getResources().getString(R.string.format_use_time), item.UsableBTStr, item.UsableETStr));
            tvUseTime.setVisibility(View.VISIBLE);
        }
        //使用价格
        if (item.TriggerAmount > 0.0f) {
            // Shown only for a threshold above zero; String.valueOf renders a float with a decimal
            // part, so 50f appears as 50.0 in the formatted text.
            tvUsePrice.setText(String.format(tvUseTime.getResources().getString(R.string.format_use_price), String.valueOf(item.TriggerAmount)));
            tvUsePrice.setVisibility(View.VISIBLE);
        } else {
            tvUsePrice.setVisibility(View.GONE);
        }
        //使用长描述
        if (!TextUtils.isEmpty(item.LimtDesc)) {
            tvLongText.setText(item.LimtDesc);
            tvLongText.setVisibility(View.VISIBLE);
        } else {
            tvLongText.setVisibility(View.GONE);
        }
        //有效期
        tvUsefulTime.setText(String.format(tvUseTime.getResources().getString(R.string.format_useful_time), item.UsableETFullStr));
        //优惠额，类型（1金额优惠 2折扣优惠）
        if (item.CardType == 2) {
            // CardType 2 treats Discount as a rate and uses the percent-off format; every other
            // type, including unknown ones, uses the price format.
            tvPriceNum.setText(String.format(tvUseTime.getResources().getString(R.string.format_percent_off), String.valueOf(item.Discount)));
        } else {
            tvPriceNum.setText(String.format(tvUseTime.getResources().getString(R.string.format_price_num), String.valueOf(item.Discount)));
        }


        // Registering the button id sends its taps to the adapter's item-child click listener
        // instead of the row click.
        helper.addOnClickListener(R.id.pop_coupon_use_btn);
    }
}
