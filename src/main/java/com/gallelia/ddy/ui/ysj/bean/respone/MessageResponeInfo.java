/*
 * Holds the page's rows plus IsLastPage and LastReadTime; MyMessageActivity reads only DataList.
 */
package com.gallelia.ddy.ui.ysj.bean.respone;

import java.io.Serializable;
import java.util.List;

/**
 * 一页消息
 */
public class MessageResponeInfo implements Serializable {
    public boolean IsLastPage;
    public long LastReadTime;
    public List<MessageDetailInfo> DataList;
}
