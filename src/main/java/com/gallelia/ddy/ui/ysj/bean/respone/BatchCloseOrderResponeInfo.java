package com.gallelia.ddy.ui.ysj.bean.respone;

import java.io.Serializable;

/**
 * 批量关机的返回（只读 code、msg）
 */
public class BatchCloseOrderResponeInfo implements Serializable {
}
