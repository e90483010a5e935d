/*
 * Request value object that adds a single Key string to the base request fields.
 */
package com.gallelia.ddy.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

public class CouponActivityRequest extends BaseRequestValueInfo {

    public String Key;
}
