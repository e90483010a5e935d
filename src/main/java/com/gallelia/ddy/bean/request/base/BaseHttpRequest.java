package com.gallelia.ddy.bean.request.base;

import com.zalrezo.ddy.net.bean.base.BaseHttpReq;

/**
 * Turns a request bean's public fields into the POST parameter map.
 */
public class BaseHttpRequest extends BaseHttpReq {
}
