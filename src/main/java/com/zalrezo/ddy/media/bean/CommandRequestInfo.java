package com.zalrezo.ddy.media.bean;

import com.zalrezo.ddy.media.constant.ConstantValue;

/**
 * A command to the cloud phone over its command socket (one JSON line, see ControlSocket).
 * Subclasses add the fields of their command.
 */
public class CommandRequestInfo {
    public int type = ConstantValue.REQUEST_TYPE_EX_USER_DEFINE;
    public String token;
    public String command;
    public String data;
}
