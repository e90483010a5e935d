/*
 * One log entry with its creation time and its text.
 */
package com.gallelia.ddy.ui.ysj.bean.respone;

import java.io.Serializable;

/**
 * 云机运行日志的一条
 */
public class HookLogInfo implements Serializable {
    public long CreateTime;
    public String Content;
}
