/*
 * Shows unread coupons in a list where each row has its own use button, and that row's
 * ApplyProductType picks the payment page to open. One static instance is reused while it is open;
 * dismiss() clears it so that the next showDialog builds a new one. The close icon is handled
 * through onClick, and the row buttons through the adapter's child-click callback.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;
import com.gallelia.ddy.tools.glide.GlideManager;
import com.gallelia.ddy.ui.my.adapter.NoReadCouponOrgAdapter;
import com.gallelia.ddy.ui.my.bean.response.NoReadCouponResponeInfo;
import com.gallelia.ddy.ui.welcome.model.PresetManger;

public class CouponTipsOrgDialog extends CommonDialog implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Shared instance; while it is set, showDialog ignores the context it is given and reuses this
     * dialog.
     */
    private static CouponTipsOrgDialog dialog;
    private NoReadCouponResponeInfo noReadCouponResponeInfo;
    private ImageView ivClose, ivTop;
    private RecyclerView rcvList;
    private NoReadCouponOrgAdapter noReadCouponAdapter;

    public static CouponTipsOrgDialog showDialog(Context context, NoReadCouponResponeInfo responeInfo) {
        if (dialog == null) {
            dialog = new CouponTipsOrgDialog(context);
        }
        // The stored response is replaced on every call, including when an existing instance is
        // reused.
        dialog.noReadCouponResponeInfo = responeInfo;
        dialog.show();
        return dialog;
    }


    private CouponTipsOrgDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled here; row buttons arrive through onItemChildClick.
        if (v.getId() == ivClose.getId()) {
            dissmissDialog();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.pop_coupon_use_btn) {
            // position indexes Datas, and that coupon's ApplyProductType selects the page; if no
            // page is found, the tap does nothing and the dialog stays open.
            String gmysj = PresetManger.getInstance().getPayPage(noReadCouponResponeInfo.Datas.get(position).ApplyProductType);
            if (!TextUtils.isEmpty(gmysj)) {
                WXPayEntryActivity.toWXPayEntryActivity(getContext(), gmysj, "", 0);
                dissmissDialog();
            }
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_coupon_tips_org);
        ivClose = findViewById(R.id.pop_close_icon);
        ivTop = findViewById(R.id.pop_coupon_img);
        rcvList = findViewById(R.id.pop_coupon_list);
        if (noReadCouponResponeInfo.RedeemCodeImg != null) {
            GlideManager.glide(ivTop.getContext(), ivTop, noReadCouponResponeInfo.RedeemCodeImg);
        }

    }

    @Override
    public void initData() {
        noReadCouponAdapter = new NoReadCouponOrgAdapter();
        noReadCouponAdapter.setNewData(noReadCouponResponeInfo.Datas);
        // Registers this dialog for row child clicks; onItemChildClick reacts only to the
        // pop_coupon_use_btn id.
        noReadCouponAdapter.setOnItemChildClickListener(this);
        rcvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvList.setAdapter(noReadCouponAdapter);
    }

    @Override
    public void initListener() {
        ivClose.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the slot makes the next showDialog build a new instance.
        dialog = null;
    }

    /**
     * Does nothing when no instance is open.
     */
    public static void dissmissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }
}
