/*
 * A saved account as a phone number and password pair, serializable for storage.
 */
package com.gallelia.ddy.ui.login.bean;

import java.io.Serializable;

/**
 * 登录成功后保存的账号（手机号和密码），登录页的账号列表用它
 */
public class AccountInfo implements Serializable {
    public String userName;
    public String passWord;
}
