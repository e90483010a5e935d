package com.gallelia.ddy.ui.ysj.bean.respone;

import java.io.Serializable;

/**
 * 删除订单的返回（只读 code、msg）
 */
public class DeleteOrederRespone implements Serializable {
}
