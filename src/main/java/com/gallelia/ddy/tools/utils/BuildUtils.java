/*
 * Reports whether the app's FENXIAO_TYPE metadata equals "fx2"; a missing value compares as not
 * equal.
 */
package com.gallelia.ddy.tools.utils;

import android.text.TextUtils;

import com.zalrezo.ddy.base.util.MetaDataUtils;

/**
 * 描述：设备需判断工具类
 */
public class BuildUtils
{

    /**
     * 是否为分销
     */
    public static boolean isFX2()
    {
        return TextUtils.equals("fx2", MetaDataUtils.getMetaDataInApp("FENXIAO_TYPE"));
    }
}
