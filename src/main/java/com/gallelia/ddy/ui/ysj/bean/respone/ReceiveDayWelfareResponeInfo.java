package com.gallelia.ddy.ui.ysj.bean.respone;

import java.io.Serializable;

/**
 * 领取每日福利的返回（只读 code、msg）
 */
public class ReceiveDayWelfareResponeInfo implements Serializable {
}
