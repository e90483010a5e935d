package com.umeng.commonsdk.statistics.common;

// Stand-in for Umeng's MLog: only the members this app calls.
// The switch for the statistics SDK's own log.

public class MLog {
    public static boolean DEBUG = false;
}
