/*
 * Public fields with no logic, marked Serializable; each holds one identifier of the lookup
 * result.
 */
package com.gallelia.ddy.umeng.bean;

import java.io.Serializable;

/**
 * QQ unionid 查询结果
 */
public class QQUnionidInfo implements Serializable {
    public String client_id;
    public String openid;
    public String unionid;
}
