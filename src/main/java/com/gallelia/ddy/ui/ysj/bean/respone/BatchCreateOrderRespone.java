/*
 * The result of batch creation, which returns only a GroupID value.
 */
package com.gallelia.ddy.ui.ysj.bean.respone;

import java.io.Serializable;

/**
 * 批量创建订单的返回
 */
public class BatchCreateOrderRespone implements Serializable {
    public long GroupID;
}
