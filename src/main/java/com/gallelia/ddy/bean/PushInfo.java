package com.gallelia.ddy.bean;

/**
 * A received push message: its type code, JSON data and time (seconds, as text).
 */
public class PushInfo {
    public String type;
    public String data;
    public String messageTime;
}
