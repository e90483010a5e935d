package com.zalrezo.ddy.net.bean.base;

import java.io.Serializable;

/**
 * Fields every SDK request carries: the user's id and token.
 */
public class BaseRequestInfo implements Serializable {
    public String UCID;
    public String UserToken;
}
