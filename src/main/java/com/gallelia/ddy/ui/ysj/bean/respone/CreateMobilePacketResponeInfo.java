package com.gallelia.ddy.ui.ysj.bean.respone;

import java.io.Serializable;

/**
 * 创建/重命名/删除分组的返回（只读 code、msg）
 */
public class CreateMobilePacketResponeInfo implements Serializable {
}
