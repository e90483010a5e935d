package com.gallelia.ddy.ui.ysj.bean.respone;

import java.io.Serializable;

/**
 * 修改备注的返回（只读 code、msg）
 */
public class AlterDIsOrderResponeInfo implements Serializable {
}
