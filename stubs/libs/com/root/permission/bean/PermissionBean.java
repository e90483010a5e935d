package com.root.permission.bean;

// Stand-in for com.root.permission's PermissionBean: only the members this app calls.
// One permission to ask for, and why the app needs it.

public class PermissionBean {
    public String PermissionName;
    public String Remarks;
}
