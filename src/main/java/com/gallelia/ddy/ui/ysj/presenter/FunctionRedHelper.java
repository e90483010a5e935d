/*
 * Process-wide, lock-guarded store of red-dot states, keyed first by order id and then by function
 * key. Each put replaces the Data for that key. getFunctionRed returns a copy of the inner map,
 * but the Data objects inside are shared. So when setFunctionRedRead clears show, maps fetched
 * earlier see the change too.
 */
package com.gallelia.ddy.ui.ysj.presenter;

import com.gallelia.ddy.ui.ysj.bean.OrderNoticeInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存每台云机各功能的红点状态（进程内），应用启动时清空
 */
public class FunctionRedHelper {

    /**
     * 红点检查的结果：show 为是否显示，finish 在一次检查结束时调用
     */
    public interface IFunctionRedCallback {
        void functionRed(long orderId, String key, boolean show, OrderNoticeInfo info);

        void finish(long orderId, String key);
    }

    /**
     * Static, and every method synchronizes on it. The inner map for an order is created on that
     * order's first put.
     */
    private static final Map<Long, Map<String, com.gallelia.ddy.ui.ysj.inf.IFunctionRedCallback.Data>> sBackup = new HashMap<>();

    public static void clearFunctionRedBackup() {
        synchronized (sBackup) {
            sBackup.clear();
        }
    }

    public static void putFunctionRed(long orderId, String key, boolean show, OrderNoticeInfo info) {
        synchronized (sBackup) {
            Map<String, com.gallelia.ddy.ui.ysj.inf.IFunctionRedCallback.Data> map = sBackup.get(orderId);
            if (map == null) {
                map = new HashMap<>();
                sBackup.put(orderId, map);
            }
            map.put(key, new com.gallelia.ddy.ui.ysj.inf.IFunctionRedCallback.Data(show, info));
        }
    }

    public static Map<String, com.gallelia.ddy.ui.ysj.inf.IFunctionRedCallback.Data> getFunctionRed(long orderId) {
        synchronized (sBackup) {
            Map<String, com.gallelia.ddy.ui.ysj.inf.IFunctionRedCallback.Data> map = sBackup.get(orderId);
            return map == null ? new HashMap<String, com.gallelia.ddy.ui.ysj.inf.IFunctionRedCallback.Data>() : new HashMap<>(map);
        }
    }

    /**
     * An unknown order or key is a no-op. This method never creates an entry, so a function with
     * no stored state stays without one.
     */
    public static void setFunctionRedRead(String key, long orderId) {
        synchronized (sBackup) {
            Map<String, com.gallelia.ddy.ui.ysj.inf.IFunctionRedCallback.Data> map = sBackup.get(orderId);
            if (map != null && map.containsKey(key)) {
                map.get(key).show = false;
            }
        }
    }
}
