package com.gallelia.ddy.ui.login.bean.respone;

import java.io.Serializable;

/**
 * 忘记密码修改后的返回数据
 */
public class ForgetPwdResponeInfo implements Serializable {
}
