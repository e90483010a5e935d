package com.gallelia.ddy.ui.ysj.bean.respone;

import java.io.Serializable;

/**
 * 订单关联分组的返回（只读 code、msg）
 */
public class MobilePacketOrderResponeInfo implements Serializable {
}
