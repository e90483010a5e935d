package com.gallelia.ddy.ui.my.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 描述：应用快捷方式 文件夹的属性 返回参数
 */

public class ResponseAppsFolders {

    /**
     * 文件夹名称
     */
    @SerializedName(value = "folderName", alternate = "FolderName")
    public String folderName = "";

    /**
     * 文件夹id
     */
    @SerializedName(value = "folderId", alternate = "FolderID")
    public long folderId;

    /**
     * 该文件夹下app列表
     */
    @SerializedName(value = "list", alternate = "AppsShortcutList")
    public List<ResponseAppsFolder> list;
}
