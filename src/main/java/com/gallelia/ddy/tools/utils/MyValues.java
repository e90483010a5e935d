package com.gallelia.ddy.tools.utils;

/**
 * App-wide values: request timeout and the crash-log folder (under external storage).
 */
public class MyValues {

    private static final MyValues INSTANCE = new MyValues();

    public final String ERROR_LOG = "/ddy/Crash";

    private int postTimeOut = 15000;

    public static MyValues getInstance() {
        return INSTANCE;
    }

    public int getPostTimeOut() {
        return postTimeOut;
    }
}
