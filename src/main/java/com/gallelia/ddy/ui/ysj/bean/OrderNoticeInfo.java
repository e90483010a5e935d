/*
 * A notice with a time and text that has no setters; getContent swaps null for "" so callers can
 * show it directly.
 */
package com.gallelia.ddy.ui.ysj.bean;

import java.io.Serializable;

/**
 * 云机通知：发布时间（秒）与内容
 */
public class OrderNoticeInfo implements Serializable {
    private long time;
    private String content;

    public OrderNoticeInfo() {
    }

    public OrderNoticeInfo(long time, String content) {
        this.time = time;
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content == null ? "" : content;
    }
}
