/*
 * Reminds the user about their duration card. The body comes from the logged-in user's
 * DurationCardsInfo.Content when it is present, otherwise from a fixed string. OK opens the pay
 * page preset in PresetManger through WXPayEntryActivity, and showDialog records the showing in
 * DialogLogicUtils.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;
import com.gallelia.ddy.ui.dialog.inf.ICommonTipCallBack;
import com.gallelia.ddy.ui.dialog.utils.DialogLogicUtils;
import com.gallelia.ddy.ui.login.bean.respone.UserInfo;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.welcome.model.PresetManger;

/**
 * 时长卡提醒：显示用户信息里的提醒文字，确认后去充值页
 */
public class DurationCardDialog extends CommonTipDialog {

    public static DurationCardDialog showDialog(Context context) {
        DurationCardDialog dialog = new DurationCardDialog(context);
        dialog.show();
        // The showing is recorded only when going through showDialog. Constructing and showing the
        // dialog directly skips this record.
        DialogLogicUtils.getInstance().setDurationCardShowed();
        return dialog;
    }

    public DurationCardDialog(final Context context) {
        super(context);
        setTipTitle(context.getString(R.string.duration_card_title));
        UserInfo info = LoginManager.getInstance().getInfo();
        // The default tip is used when there is no user info, no card info, or the content is null
        // or empty.
        if (info != null && info.DurationCardsInfo != null && !TextUtils.isEmpty(info.DurationCardsInfo.Content)) {
            setTipText(info.DurationCardsInfo.Content);
        } else {
            setTipText(context.getString(R.string.duration_card_tip));
        }
        setConfirmCallback(new ICommonTipCallBack() {
            @Override
            public void onOK() {
                String payPage = PresetManger.getInstance().getPayPage();
                // When no pay page is preset, OK starts nothing.
                if (!TextUtils.isEmpty(payPage)) {
                    WXPayEntryActivity.toWXPayEntryActivity(context, payPage, "充值续费", 0);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
