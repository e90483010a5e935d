/*
 * One message with its id, title, body and creation time as a long.
 */
package com.gallelia.ddy.ui.ysj.bean.respone;

import java.io.Serializable;

/**
 * 一条消息
 */
public class MessageDetailInfo implements Serializable {
    public long ID;
    public String Title;
    public String Content;
    public long CreateTime;
}
