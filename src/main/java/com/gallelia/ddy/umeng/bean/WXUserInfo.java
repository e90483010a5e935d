/*
 * Holds the access token, openid and unionid as public Serializable fields, with no behaviour.
 */
package com.gallelia.ddy.umeng.bean;

import java.io.Serializable;

/**
 * 微信 access_token 接口返回的用户信息
 */
public class WXUserInfo implements Serializable {
    public String access_token;
    public String openid;
    public String unionid;
}
