/*
 * Wraps one cloud object's path and metadata, and reads display fields from the user metadata with
 * a fallback for each missing key. The remark name falls back to the file name without extension,
 * the package and source names to an empty string, and the upload time to 0.
 */
package com.gallelia.ddy.ui.manage.obsdownload.bean;

import android.text.TextUtils;

import com.obs.services.model.ObjectMetadata;
import com.zalrezo.ddy.base.util.FileUtils;

/**
 * 云上的一个文件：对象路径及其元数据（自定义元数据 remark_name、package_name、upload_time、source_name）
 */
public class UploadedFileInfo {

    protected String fileCloudPath;
    protected ObjectMetadata metadata;
    protected int syncState;
    protected String iconUrl;

    public UploadedFileInfo(String fileCloudPath, ObjectMetadata metadata, int syncState) {
        this.fileCloudPath = fileCloudPath;
        this.metadata = metadata;
        this.syncState = syncState;
    }

    public String getFileCloudPath() {
        return fileCloudPath;
    }

    public ObjectMetadata getMetadata() {
        return metadata;
    }

    /**
     * 没有备注名时用对象路径中不带扩展名的文件名
     */
    public String getRemarkName() {
        String remarkName = userMetadata("remark_name");
        return TextUtils.isEmpty(remarkName) ? FileUtils.getFileNameNoExtension(fileCloudPath) : remarkName;
    }

    public long getFileSize() {
        return metadata.getContentLength();
    }

    public String getSourceName() {
        String sourceName = userMetadata("source_name");
        return sourceName == null ? "" : sourceName;
    }

    public String getPackageName() {
        String packageName = userMetadata("package_name");
        return packageName == null ? "" : packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getUploadTime() {
        String uploadTime = userMetadata("upload_time");
        try {
            // upload_time holds epoch milliseconds as a decimal string. An empty value or a
            // non-number such as "abc" gives 0.
            return TextUtils.isEmpty(uploadTime) ? 0 : Long.parseLong(uploadTime);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Null-safe lookup: a null metadata object or a missing key gives null, and any other value is
     * turned into its string form.
     */
    private String userMetadata(String key) {
        Object value = metadata == null ? null : metadata.getUserMetadata(key);
        return value == null ? null : value.toString();
    }
}
