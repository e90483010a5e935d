/*
 * Serializable customer-service entry holding a type, a title, text contents and a list of QQ
 * group records.
 */
package com.gallelia.ddy.ui.login.bean.respone;

import com.gallelia.ddy.ui.my.bean.response.QqGroupResponseInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 客服信息的bean
 */

public class CustomerQQsInfo implements Serializable{
    public int Type;
    public String Title;
    public String Contents;
    public List<QqGroupResponseInfo> QQs;
}
