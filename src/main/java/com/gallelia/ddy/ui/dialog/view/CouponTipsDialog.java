/*
 * Shows a dialog with unread coupons: a header image, a list of coupons and a single use button
 * that opens the payment page from PresetManger. Each showDialog call builds a new instance and
 * stores the response on it before show(), because the view hooks read the response to load the
 * image and fill the list.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;
import com.gallelia.ddy.tools.glide.GlideManager;
import com.gallelia.ddy.ui.my.adapter.NoReadCouponAdapter;
import com.gallelia.ddy.ui.my.bean.response.NoReadCouponResponeInfo;
import com.gallelia.ddy.ui.welcome.model.PresetManger;

public class CouponTipsDialog extends CommonDialog implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private NoReadCouponResponeInfo noReadCouponResponeInfo;
    private ImageView ivClose, ivTop;
    private RecyclerView rcvList;
    private TextView tvUse;
    private NoReadCouponAdapter noReadCouponAdapter;

    public static CouponTipsDialog showDialog(Context context, NoReadCouponResponeInfo responeInfo) {
        CouponTipsDialog dialog = new CouponTipsDialog(context);
        // The view setup reads this response, so it is stored before show() and must not be null.
        dialog.noReadCouponResponeInfo = responeInfo;
        dialog.show();
        return dialog;
    }


    private CouponTipsDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        // The back key cancels the dialog; touching outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == ivClose.getId()) {
            dissmissDialog();
        } else if (v.getId() == tvUse.getId()) {
            // If the preset gives no payment page, the tap does nothing and the dialog stays open.
            String gmysj = PresetManger.getInstance().getPayPage();
            if (!TextUtils.isEmpty(gmysj)) {
                // Opens the payment screen with an empty string and 0 as the last two arguments;
                // the dialog closes only after it has been launched.
                WXPayEntryActivity.toWXPayEntryActivity(getContext(), gmysj, "", 0);
                dissmissDialog();
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_coupon_tips);
        ivClose = findViewById(R.id.pop_close_icon);
        ivTop = findViewById(R.id.pop_coupon_img);
        rcvList = findViewById(R.id.pop_coupon_list);
        tvUse = findViewById(R.id.pop_coupon_use_btn);
        // The header image is loaded only when the response has an image value.
        if (noReadCouponResponeInfo.RedeemCodeImg != null) {
            GlideManager.glide(ivTop.getContext(), ivTop, noReadCouponResponeInfo.RedeemCodeImg);
        }

    }

    @Override
    public void initData() {
        noReadCouponAdapter = new NoReadCouponAdapter();
        // Each entry in Datas becomes one row of the list.
        noReadCouponAdapter.setNewData(noReadCouponResponeInfo.Datas);
        rcvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvList.setAdapter(noReadCouponAdapter);
    }

    @Override
    public void initListener() {
        ivClose.setOnClickListener(this);
        tvUse.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Instance wrapper that just calls dismiss().
     */
    public void dissmissDialog() {
        dismiss();
    }
}
