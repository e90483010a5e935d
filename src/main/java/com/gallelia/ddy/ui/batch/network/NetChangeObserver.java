package com.gallelia.ddy.ui.batch.network;

/**
 * 网络变化观察者，包含网络连接和网络断开2个方法，需要监听手机网络连接状态的类实现该接口，必须实现这2个方法
 */
public interface NetChangeObserver {
    /**
     * 网络连接连接时调用
     */
    void onNetConnected(NetUtils.NetType type);

    /**
     * 当前没有网络连接
     */
    void onNetDisConnect();

}
