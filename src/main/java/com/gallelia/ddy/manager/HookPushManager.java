/*
 * Handles incoming push messages and prunes stored ones. toPushShowActivity ignores messages the
 * PushDao already holds, then dispatches by type: order pushes are forwarded and trigger an order
 * refresh event, and coupon pushes post sticky EventBus events. clearExpiredMessages runs
 * delOldPushByTime only when the last check is at least three days old, using a timestamp in
 * seconds kept in shared preferences. delOldPushByTime deletes messages at or before the three-day
 * cutoff and then records the new check time.
 */
package com.gallelia.ddy.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.base.utils.JsonUtil;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.gallelia.ddy.bean.JpushOrderInfo;
import com.gallelia.ddy.bean.PushInfo;
import com.gallelia.ddy.db.PushDao;
import com.gallelia.ddy.tools.utils.IntentUtils;
import com.gallelia.ddy.ui.my.bean.response.NoReadCouponResponeInfo;
import com.gallelia.ddy.ui.my.event.MyEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HookPushManager {


    /**
     * Shared by all the static methods here for lookups, queries and deletes.
     */
    private static PushDao pushDao = new PushDao();

    /**
     * 加载推送消息
     */
    public static void toPushShowActivity(Context context, PushInfo pushInfo) {
        // Locking on the class makes concurrent calls handle pushes one at a time; the final log
        // runs after the lock is released.
        synchronized (HookPushManager.class) {

            try {

                CLog.i(CLog.class.getSimpleName(), "HookPushManager----toPushShowActivity --- 3");
                // Messages already stored are skipped, and a type other than empty, 2001, 2002 or
                // 2003 falls through every branch and posts nothing.
                if (!pushDao.isExist(pushInfo)) {
                    // 订单通知
                    if (TextUtils.isEmpty(pushInfo.type) || TextUtils.equals(pushInfo.type, "2001")) {

                        // Empty data makes getPushData return null, which ends handling here
                        // without forwarding or posting anything.
                        JpushOrderInfo info = (JpushOrderInfo) getPushData(pushInfo.data, JpushOrderInfo.class);
                        if (info == null) {
                            return;
                        }

                        IntentUtils.sendPushMsg(info);
                        Log.e("HuaWeiLivePushPresenter", "HookPushManager#toPushShowActivity status= " + info.orderStatus + " orderId= " + info.orderId);
                        //获取推送 刷新订单详情列表
                        EventBus.getDefault().post(new MyEvent.FefreshOrderInfo(Integer.valueOf(info.orderId)));

                    } else if (TextUtils.equals(pushInfo.type, "2002")) {
                        //获取优惠券
                        if (TextUtils.isEmpty(pushInfo.data)) {
                            return;
                        }
                        // Sticky posts stay held by EventBus, so a subscriber that registers later
                        // still receives the latest coupon dialog or count.
                        EventBus.getDefault().postSticky(new MyEvent.ShowCouponDialog(pushInfo.data));

                    } else if (TextUtils.equals(pushInfo.type, "2003")) {
                        //获取优惠券数量
                        NoReadCouponResponeInfo info = (NoReadCouponResponeInfo) getPushData(pushInfo.data, NoReadCouponResponeInfo.class);
                        if (info == null) {
                            return;
                        }
                        EventBus.getDefault().postSticky(new MyEvent.UpdateCouponNum(info));

                    }
                }
            } catch (Exception e) {
                // Any exception raised while parsing or posting is logged and swallowed, so the
                // caller never sees it.
                CLog.i(CLog.class.getSimpleName(), "HookPushManager----toPushShowActivity --- 10");
                e.printStackTrace();
            }
        }
        CLog.i(CLog.class.getSimpleName(), "HookPushManager----toPushShowActivity --- 8");

    }

    /**
     * 清除3天前的推送消息
     */

    public static void clearExpiredMessages() {
        Log.i("pushManager", "clearExpiredMessages");
        // 清除消息前距离上次清除需要超过3天时间
        if (isCheckPushExpire()) {
            try {
                delOldPushByTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清除3天前的推送消息
     */

    public static void delOldPushByTime() {
        List<PushInfo> pushInfos = pushDao.queryAll();
        long calcTime = get3DaysAgoTime();
        long oldTime;
        for (PushInfo pushInfo : pushInfos) {
            // messageTime is parsed as a long and compared directly with the cutoff in seconds; a
            // message exactly at the cutoff is deleted too.
            oldTime = Long.parseLong(pushInfo.messageTime);
            if (oldTime - calcTime <= 0) {
                pushDao.deletePushInfo(pushInfo);
            }
        }
        // Written only after the loop, so if parsing throws partway through, the check time stays
        // unchanged and the next clearExpiredMessages call tries again.
        SharepreferenceUtils.setSharedPreferencesToLong("lastCheckPushTime", System.currentTimeMillis() / 1000);
    }

    /**
     * 返回3天前的时间（秒）
     */

    private static long get3DaysAgoTime() {
        // 60*60*24*3 = 259200 seconds; with the clock at 1,000,000 s this returns 740,800.
        return (System.currentTimeMillis() / 1000) - (60 * 60 * 24 * 3);
    }

    /**
     * 是否需要检测过期消息
     */

    public static boolean isCheckPushExpire() {

        long lastCheckPushTIme = SharepreferenceUtils.getSharedPreferencesToLong("lastCheckPushTime", 0);
        // For example, a last check at 740,000 against a cutoff of 740,800 gives true, while a
        // check at 800,000 gives false until three more days pass.
        return lastCheckPushTIme <= get3DaysAgoTime();
    }

    public static Object getPushData(String json, Class clz) {
        // 解析json
        Log.e("HuaWeiLivePushPresenter", "refreshOrder: 广播 json= "+json );
        // Empty or null json returns null without calling the parser, and callers treat null as
        // nothing to handle.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JsonUtil.parsData(json, clz);
    }
}
