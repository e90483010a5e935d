package com.gallelia.ddy.ui.login.bean.respone;

import java.io.Serializable;

/**
 * 获取验证码的返回数据
 */
public class VerifiCodeResponeInfo implements Serializable {
}
