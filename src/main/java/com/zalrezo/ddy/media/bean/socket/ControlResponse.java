package com.zalrezo.ddy.media.bean.socket;

/**
 * A control-channel reply (ConstantValue.RESPONSE_CODE_*), e.g. the remote screen size.
 */
public class ControlResponse {
    public int code;
    public int width;
    public int height;
    public String data;
}
