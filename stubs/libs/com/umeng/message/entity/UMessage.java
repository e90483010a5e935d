package com.umeng.message.entity;

// Stand-in for Umeng push's UMessage: only the members this app calls.
// One push message: its custom text and its extra key/values.

import java.util.Map;

public class UMessage {
    public String custom;
    public Map<String, String> extra;
}
