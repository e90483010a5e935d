package com.gallelia.ddy.ui.my.bean.response;

/**
 * 修改昵称结果; the callers read only code and msg
 */
public class AmendNickResponeInfo {
}
