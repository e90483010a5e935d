/*
 * A drop-down list of saved accounts, kept as one static instance that is shown under an anchor
 * view. showPopupWindow reuses the instance while it exists and swaps in the caller's callback.
 * The constructor inflates the view, fills the adapter from AccountUtils and wires clicks, in that
 * order. Choosing an item reports it and closes the popup. Deleting an item removes it from
 * AccountUtils and reports it, then closes the popup once no accounts remain. dismiss clears the
 * static reference, so the next show builds a fresh popup with a reloaded list.
 */
package com.gallelia.ddy.ui.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrezo.ddy.base.util.ConvertUtils;
import com.zalrezo.ddy.base.utils.Utils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.utils.AccountUtils;
import com.gallelia.ddy.ui.login.adapter.AccountListViewAdapter;
import com.gallelia.ddy.ui.login.bean.AccountInfo;

/**
 * 弹出选择账号
 */
public class AccountListPop extends PopupWindow implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Non-null only while a popup is live; it is cleared in dismiss.
     */
    private static AccountListPop pop;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 账号列表
     */
    private RecyclerView rcyAccounts;
    /**
     * 列表适配器
     */
    private AccountListViewAdapter adapter;

    private AccountListCallBack callBack;



    public static AccountListPop showPopupWindow(Context context, View parent, AccountListCallBack callBack) {
        // Returns null without showing anything when there are no saved accounts, so callers must
        // handle a null result.
        if (Utils.isCollectionEmpty(AccountUtils.getInstance().getAllAccount())) {
            return null;
        }
        if (pop == null) {
            pop = new AccountListPop(context);
        }
        // The callback is replaced on every show, so only the latest caller is notified, even when
        // the instance is reused.
        pop.callBack = callBack;
        // The popup is placed 7dp below the anchor, with no horizontal offset.
        pop.showAsDropDown(parent, 0, ConvertUtils.dp2px(7));
        return pop;
    }


    public AccountListPop(Context context) {
        super();
        this.mContext = context;
        // Order matters: initData needs rcyAccounts from initView, and initListener needs the
        // adapter from initData.
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_accout_list, null);
        rcyAccounts = (RecyclerView) view.findViewById(R.id.pop_choose_groups_rcy);
        //设置View
        this.setContentView(view);
        //设置宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //可获得焦点
        this.setFocusable(true);
        //外部可点击
        this.setOutsideTouchable(true);
        //设置透明背景
        this.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        adapter = new AccountListViewAdapter();
        rcyAccounts.setAdapter(adapter);
        rcyAccounts.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setNewData(AccountUtils.getInstance().getAllAccount());
    }

    /**
     * 初始化事件点击事件
     */
    private void initListener() {
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if(callBack!=null){
            // The chosen account is read from the adapter's data at the clicked position before
            // the popup is closed.
            callBack.onItemChoose((AccountInfo) adapter.getData().get(position));
        }
        AccountListPop.dissmissDialog();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            // Only the delete icon is handled; taps on other child views do nothing.
            case R.id.activity_login_img_item_delete:
                AccountInfo accountInfo = (AccountInfo) adapter.getData().get(position);
                AccountUtils.getInstance().removeAccount(accountInfo);
                adapter.notifyDataSetChanged();
                if(callBack!=null){callBack.onItemDelete(accountInfo);}
                // The popup is closed after the last account is deleted, so an empty list is never
                // left on screen.
                if(Utils.isCollectionEmpty(AccountUtils.getInstance().getAllAccount())){
                    AccountListPop.dissmissDialog();
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        // Clearing the static field here means that both the static helper and a system dismissal,
        // such as an outside tap, reset the single instance.
        super.dismiss();
        pop = null;
    }

    public static void dissmissDialog() {
        if (pop != null) {
            pop.dismiss();
        }
    }


    public interface AccountListCallBack {
        void onItemChoose(AccountInfo info);
        void onItemDelete(AccountInfo info);
    }
}
