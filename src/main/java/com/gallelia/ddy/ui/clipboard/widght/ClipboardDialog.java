/*
 * Full-screen dialog that pages through saved clipboard records, shows how many records have
 * content, and lets the user clear them all. It listens on EventBus only while it is shown. A
 * SendClipboardEvent from a record row is copied through the presenter to the device of the
 * current order, and a ClipboardChangedEvent refreshes the count. Dismissing the dialog also
 * resets the shared edit-text width, so the next opening measures it again.
 */
package com.gallelia.ddy.ui.clipboard.widght;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.db.ClipboardDao;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.ui.clipboard.adapter.ClipboardPagerAdapter;
import com.gallelia.ddy.ui.clipboard.contract.ClipboardContract;
import com.gallelia.ddy.ui.clipboard.event.ClipboardChangedEvent;
import com.gallelia.ddy.ui.clipboard.event.SendClipboardEvent;
import com.gallelia.ddy.ui.clipboard.presenter.ClipboardPresenter;
import com.gallelia.ddy.ui.dialog.inf.ICommonTipCallBack;
import com.gallelia.ddy.ui.dialog.view.CommonDialog;
import com.gallelia.ddy.ui.dialog.view.CommonTipDialog;

import de.greenrobot.event.EventBus;

public class ClipboardDialog extends CommonDialog implements ClipboardContract.IView, DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    private ViewPager vpClipboard;
    private TextView tvPagerIndex;
    private TextView tvClear;
    private ClipboardPagerAdapter clipboardPagerAdapter;
    private ClipboardContract.IPresenter presenter;
    /**
     * Format string from resources, filled with the number of records whose content is not empty.
     */
    private String formatClipboardSelected;

    public ClipboardDialog(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_clipboard);

        formatClipboardSelected = getContext().getString(R.string.format_clipboard_selected);

        vpClipboard = (ViewPager) findViewById(R.id.vp_clipboard);
        tvPagerIndex = (TextView) findViewById(R.id.tv_pager_index);
        tvClear = (TextView) findViewById(R.id.tv_clear);

        tvPagerIndex.setText("10/20");

        clipboardPagerAdapter = new ClipboardPagerAdapter(getContext());

        vpClipboard.setAdapter(clipboardPagerAdapter);

        // The count comes from ClipboardDao, not from the adapter, so it includes only records
        // with non-empty content.
        tvPagerIndex.setText(String.format(formatClipboardSelected, ClipboardDao.getInstance().getNotEmptyContentSize()));

        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShowing()){
                    ClipboardDialog.this.dismiss();
                }
            }
        });
    }
    // 显示清空确认窗口
    private void showClearDialog() {
        CommonTipDialog tipDialog = new CommonTipDialog(getContext());
        tipDialog.setTipTitle("请注意");
        tipDialog.setTipText("清空剪切板将删除所有剪切板信息，确认清空？");
        tipDialog.setConfirmCallback(new ICommonTipCallBack() {
            @Override
            public void onOK() {
                // The store is cleared only after confirmation; the pager adapter is then told to
                // reload and the count is taken again from the emptied store.
                ClipboardDao.getInstance().clearData();
                clipboardPagerAdapter.notifyDataSetChanged();
                tvPagerIndex.setText(String.format(formatClipboardSelected, ClipboardDao.getInstance().getNotEmptyContentSize()));
            }

            @Override
            public void onCancel() {

            }
        });
        tipDialog.show();
    }


    @Override
    public void initData() {
        // Stretches the dialog window to fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setPresenter(new ClipboardPresenter());
        presenter.start();
    }

    @Override
    public void initListener() {
        // Registration is tied to showing and unregistration to dismissing, so events arrive only
        // while the dialog is visible.
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void setPresenter(ClipboardContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 云机智能粘贴
     */
    public void onEventMainThread(SendClipboardEvent event) {
        presenter.setToClipboard(OrderManager.getInstance().orderInfos, event.clipboardBean.content);
    }

    public void onEventMainThread(ClipboardChangedEvent event) {
        // Runs after a row saves edited text, keeping the displayed count in step with the store.
        tvPagerIndex.setText(String.format(formatClipboardSelected, ClipboardDao.getInstance().getNotEmptyContentSize()));
    }

    @Override
    public void onShow(DialogInterface dialog) {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // exactlyWidth is static and shared by all rows; setting it to zero makes the first row
        // bound after the dialog reopens measure the width again.
        ClipboardEditText.exactlyWidth = 0;
        EventBus.getDefault().unregister(this);
    }
}
