package com.umeng.message;

// Stand-in for Umeng push's UmengMessageHandler: only the members this app calls.
// What the app does with an arriving push; with no push service here, none arrives.

public class UmengMessageHandler {
}
