package com.zalrezo.ddy.media.bean.socket;

/**
 * A control-channel request; type is one of ConstantValue.REQUEST_TYPE_*.
 */
public class ControlRequest {
    public int type;
    public String token;
}
