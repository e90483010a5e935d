/*
 * Notice that the month card has expired. Both onOK and onCancel call the caller's callback, so
 * either choice leads to the same follow-up.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.inf.ICommonTipCallBack;
import com.gallelia.ddy.ui.dialog.inf.IMonthCardExpireCallback;

/**
 * 月卡已到期：关闭提示后执行回调（刷新列表或退出画面）
 */
public class MonthCardExpireDialog extends CommonTipDialog {

    public static MonthCardExpireDialog showDialog(Context context, IMonthCardExpireCallback callBack) {
        MonthCardExpireDialog dialog = new MonthCardExpireDialog(context, callBack);
        dialog.show();
        return dialog;
    }

    public MonthCardExpireDialog(Context context, final IMonthCardExpireCallback callBack) {
        super(context);
        // The back key and outside taps can't cancel it, so it closes only through paths that
        // report to the callback.
        setCancelable(false);
        setTipTitle(context.getString(R.string.month_card_expire_title));
        setTipText(context.getString(R.string.month_card_expire_tip));
        setConfirmCallback(new ICommonTipCallBack() {
            @Override
            public void onOK() {
                callBack.callback();
            }

            @Override
            public void onCancel() {
                // Cancel deliberately repeats OK's action, so the caller does not have to tell the
                // two apart.
                callBack.callback();
            }
        });
    }
}
