/*
 * Decides whether home-screen dialogs should show, through one shared instance. The duration-card
 * reminder is limited to once a day by storing today's date in preferences after it has been
 * shown.
 */
package com.gallelia.ddy.ui.dialog.utils;

import com.gallelia.ddy.ui.login.bean.respone.UserInfo;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 首页弹窗的先后和频率
 */
public class DialogLogicUtils {
    private static final String KEY_DURATION_CARD_DATE = "duration_card_show_date";
    private static DialogLogicUtils sInstance;
    /**
     * 首页中间广告（新人福利）弹窗本次是否已显示
     */
    public boolean bShow_IndexCenterAdDialog;

    private DialogLogicUtils() {
    }

    public static synchronized DialogLogicUtils getInstance() {
        if (sInstance == null) {
            sInstance = new DialogLogicUtils();
        }
        return sInstance;
    }

    /**
     * 登录用户有时长卡提醒，且今天还没有提醒过。
     */
    public boolean needShowDurationCard() {
        UserInfo info = LoginManager.getInstance().getInfo();
        if (info == null || info.DurationCardsInfo == null || !info.DurationCardsInfo.IsShow) {
            return false;
        }
        // Shows only when the stored date differs from today, so setDurationCardShowed suppresses
        // it until the date changes.
        return !today().equals(SharepreferenceUtils.getSharedPreferencesToString(KEY_DURATION_CARD_DATE, ""));
    }

    /**
     * 记下今天已提醒过时长卡。
     */
    public void setDurationCardShowed() {
        SharepreferenceUtils.setSharedPreferencesToString(KEY_DURATION_CARD_DATE, today());
    }

    private static String today() {
        // Uses the device's default time zone, so the day turns at local midnight.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
