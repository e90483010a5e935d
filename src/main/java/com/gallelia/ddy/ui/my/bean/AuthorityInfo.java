/*
 * Plain holder for one permission row; the constructor takes permission, name and use in that
 * order.
 */
package com.gallelia.ddy.ui.my.bean;

/**
 * 权限列表的一行：权限、名称、用途
 */
public class AuthorityInfo {
    public String authorityPermission;
    public String authorityName;
    public String authorityUse;

    public AuthorityInfo(String permission, String name, String use) {
        authorityPermission = permission;
        authorityName = name;
        authorityUse = use;
    }
}
