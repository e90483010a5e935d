package com.gallelia.ddy.ui.manage.bean.response;

/**
 * 未完成的上传任务
 */
public class UnfinishedTaskResponeInfo {
    public long TaskID;
    public String ObjectKey;
    public String FileName;
    public String RemarkName;
    public String PackageName;
    public String FileMd5;
    public long FileSize;
    public int FileType;
}
