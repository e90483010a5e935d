/*
 * Lists customer-service contacts, showing each one's title and contents with an icon chosen by
 * its Type.
 */
package com.gallelia.ddy.ui.my.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.login.bean.respone.CustomerQQsInfo;

import java.util.List;

/**
 * des:联系客服
 **/
public class ContactCustomerServiceAdapter extends BaseQuickAdapter<CustomerQQsInfo, BaseViewHolder> {


    public ContactCustomerServiceAdapter(@Nullable List<CustomerQQsInfo> data) {
        super(R.layout.item_contact_customer_service, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerQQsInfo item) {
        helper.setText(R.id.contact_contents, item.Contents)
                .setText(R.id.contact_title, item.Title);

        // Type 1 gets the service icon; every other value, including unknown ones, falls back to
        // the QQ icon.
        if (item.Type == 1) {
            helper.setImageResource(R.id.contact_iv, R.drawable.ic_my_center_service);
        } else {
            helper.setImageResource(R.id.contact_iv, R.drawable.ic_my_center_qq);
        }
    }
}
