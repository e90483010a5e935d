package com.gallelia.ddy.ui.my.bean.response;

/**
 * 修改头像结果; the callers read only code and msg
 */
public class AmendHeadResponeInfo {
}
