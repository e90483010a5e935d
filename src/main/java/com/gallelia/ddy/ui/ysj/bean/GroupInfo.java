/*
 * A plain serializable record holding a group's id and display name.
 */
package com.gallelia.ddy.ui.ysj.bean;

import java.io.Serializable;

/**
 * 云机分组
 */
public class GroupInfo implements Serializable {
    public long GroupID;
    public String GroupName;
}
