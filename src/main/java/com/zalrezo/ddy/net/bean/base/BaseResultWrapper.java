package com.zalrezo.ddy.net.bean.base;

import java.io.Serializable;

/**
 * The server's reply envelope: {code, msg, data}.
 */
public class BaseResultWrapper<T> implements Serializable {
    public int code;
    public String msg;
    public T data;
}
