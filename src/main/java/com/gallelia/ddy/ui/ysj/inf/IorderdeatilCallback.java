/*
 * Adds over, reset, restart and list-rename callbacks to IFunctionRedCallback. AlterListinfo
 * passes an order id and a new phone name.
 */
package com.gallelia.ddy.ui.ysj.inf;

/**
 * 子订单列表界面的回调函数
 * 继承红点接口
 */

public interface IorderdeatilCallback extends IFunctionRedCallback
{
    
    void over();
    
    void Reset();
    
    void Restart();
    
    void AlterListinfo(long orderId, String newPhoneName);
}
