package com.zalrezo.ddy.media.bean;

/**
 * A line the cloud phone sends on its command socket: the command it answers (or raises) and
 * its data.
 */
public class CommandResponseInfo {
    public int code;
    public String command;
    public String data;
}
