package com.gallelia.ddy.ui.ysj.bean.respone;

import java.io.Serializable;

/**
 * 批量删除订单的返回（只读 code、msg）
 */
public class BatchDelectOrderResponeInfo implements Serializable {
}
