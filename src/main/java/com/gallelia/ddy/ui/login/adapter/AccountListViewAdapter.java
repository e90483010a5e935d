/*
 * Binds each saved AccountInfo to a row showing its userName.
 */
package com.gallelia.ddy.ui.login.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.login.bean.AccountInfo;

/**
 * 登录页保存的账号列表：账号名和删除按钮
 */
public class AccountListViewAdapter extends BaseQuickAdapter<AccountInfo, BaseViewHolder> {

    public AccountListViewAdapter() {
        super(R.layout.item_login_account);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountInfo item) {
        // The delete icon is registered as a child click, so taps on it reach the adapter's
        // item-child listener separately from taps on the row.
        helper.setText(R.id.activity_login_txt_item_account, item.userName)
                .addOnClickListener(R.id.activity_login_img_item_delete);
    }
}
