package com.umeng.message;

// Stand-in for Umeng push's UmengNotificationClickHandler: only the members this app calls.
// What the app does when a push notification is tapped; with no push service here, none is shown.

public class UmengNotificationClickHandler {
}
