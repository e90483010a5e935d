/*
 * Holds one flag, IsAlreadyGet, telling whether the daily reward is already claimed.
 */
package com.gallelia.ddy.ui.ysj.bean.respone;

import java.io.Serializable;

/**
 * 每日福利信息
 */
public class DailyWelfareResponeInfo implements Serializable {
    public boolean IsAlreadyGet;
}
