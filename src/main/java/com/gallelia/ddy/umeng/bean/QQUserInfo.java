/*
 * Holds the access token together with the openid, unionid and client id as public Serializable
 * fields.
 */
package com.gallelia.ddy.umeng.bean;

import java.io.Serializable;

/**
 * QQ授权登录返回的用户信息
 */
public class QQUserInfo implements Serializable {
    public String access_token;
    public String openid;
    public String unionid;
    public String client_id;
}
