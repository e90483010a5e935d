package com.gallelia.ddy.ui.ysj.bean.respone;

import java.io.Serializable;

/**
 * 不再提醒过期的返回（只读 code、msg）
 */
public class DontShowExpireRemindRespone implements Serializable {
}
