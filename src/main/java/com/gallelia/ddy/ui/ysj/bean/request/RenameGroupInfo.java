/*
 * GroupID picks the group; GroupName holds the new name when renaming.
 */
package com.gallelia.ddy.ui.ysj.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

/**
 * 分组重命名/删除请求
 */
public class RenameGroupInfo extends BaseRequestValueInfo {
    public String GroupName;
    public long GroupID;
}
