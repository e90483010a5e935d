/*
 * Shows a full-screen reminder for one order, where tipType 1 or 2 picks the message and the top
 * image. Each button passes the user's choice to the callback and then dismisses the dialog. On
 * any dismissal, if the checkbox is ticked, the current day is saved in SPUtils under a key built
 * from tipType and orderID. initListener uses views that initView assigns, so initView has to run
 * first.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.SPUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.inf.ICommonTipCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 提醒扩容
 */
public class PerformanceDialog extends CommonDialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private ICommonTipCallBack callBack;
    private int tipType;
    private long orderID;


    /**
     * Builds a new instance on every call and shows it right away; unlike the other dialogs here,
     * no shared instance is kept.
     */
    public static PerformanceDialog showDialog(Context context, int tipType, long orderID, ICommonTipCallBack callBack) {
        PerformanceDialog dialog = new PerformanceDialog(context, tipType, orderID, callBack);
        dialog.show();
        return dialog;
    }

    public PerformanceDialog(Context context, int tipType, long orderID, ICommonTipCallBack callBack) {
        super(context, R.style.Dialog_Fullscreen);
        setCanceledOnTouchOutside(false);
        this.tipType = tipType;
        this.orderID = orderID;
        this.callBack = callBack;
    }

    @Override
    public void initDataBeforView() {
        // getWindow() can return null, so the full-screen flag is only set when a window exists.
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private ImageView ivClose;
    private TextView tvContent, tvUpdate, tvOk;
    private CheckBox cbNo;
    private ImageView ivTop;

    @Override
    public void initView() {
        setContentView(R.layout.dialog_performance);
        ivClose = (ImageView) findViewById(R.id.pop_network_close);
        tvContent = (TextView) findViewById(R.id.pop_update_cloud_content);
        tvUpdate = (TextView) findViewById(R.id.pop_upgrade_btn);
        tvOk = (TextView) findViewById(R.id.pop_upgrade_confirm);
        cbNo = (CheckBox) findViewById(R.id.pop_update_notice_check);
        ivTop = (ImageView) findViewById(R.id.pop_update_cloud_big_top);
        // Only types 1 and 2 set the text and image; any other value leaves whatever the layout
        // itself defines.
        switch (tipType) {
            case 1:
                tvContent.setText(R.string.pop_update_cloud_content);
                ivTop.setImageResource(R.drawable.ic_pop_space_top_notice);
                break;
            case 2:
                tvContent.setText(R.string.pop_update_cloud_content_del);
                ivTop.setImageResource(R.drawable.ic_pop_space_top_root);
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // These fields are assigned in initView, so this method throws a NullPointerException if
        // it runs before initView.
        ivClose.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        tvUpdate.setOnClickListener(this);
        // The dialog listens to its own dismissal, so the checkbox is saved on every path that
        // closes it, including the back key, and not only on the buttons.
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        // Close and confirm both report onCancel; only the upgrade button reports onOK. The
        // callback runs before dismiss(), so onDismiss and the saving of the checkbox come after
        // it.
        if (v.getId() == ivClose.getId()) {
            if (callBack != null) {
                callBack.onCancel();
            }
            dismiss();
        } else if (v.getId() == tvOk.getId()) {
            if (callBack != null) {
                callBack.onCancel();
            }
            dismiss();
        } else if (v.getId() == tvUpdate.getId()) {
            if (callBack != null) {
                callBack.onOK();
            }
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Example: with tipType 2 and orderID 42, a ticked box stores the day as yyyy-MM-dd under
        // "tip_storage_42". Any other tipType stores nothing, even when the box is ticked.
        if (cbNo.isChecked()) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(System.currentTimeMillis());
            String strCurDate = formatter.format(curDate);
            switch (tipType) {
                case 1:
                    SPUtils.getInstance().put("tip_cpu_" + orderID, strCurDate);
                    break;
                case 2:
                    SPUtils.getInstance().put("tip_storage_" + orderID, strCurDate);
                    break;
            }
        }
    }
}
