/*
 * Wraps one OBS object and reads its metadata to describe an uploaded APK. toUploadApkInfo builds
 * a record marked as uploaded from the user metadata keys package_name, version_code, remark_name
 * and upload_time, plus the object's key, length and MD5. The getters expose the same fields one
 * at a time, and the icon path is derived from the object key through DownloadUtil.
 */
package com.zalrezo.ddy.thirdlib.lib_hwobs;

import android.text.TextUtils;
import android.util.Base64;

import com.zalrezo.ddy.base.util.FileUtils;
import com.obs.services.model.ObsObject;

public class HWYunObject {
    private ObsObject obsObject;


    public HWYunObject(ObsObject obsObject) {
        this.obsObject = obsObject;
    }

    public UploadApkInfo toUploadApkInfo(String bucketdomain,String bucketname) {
        UploadApkInfo info = new UploadApkInfo();
        info.setState(UploadApkInfo.EState.UploadSuccess);
        info.setName(getRemarkName());
        info.setPackageName((String) obsObject.getMetadata().getUserMetadata("package_name"));
        // Integer.valueOf throws NumberFormatException when version_code is absent or not numeric,
        // so the whole conversion fails for such objects.
        info.setVercode(Integer.valueOf((String) obsObject.getMetadata().getUserMetadata("version_code")));
        info.setSize(obsObject.getMetadata().getContentLength());
        info.setFileName(FileUtils.getFileName(obsObject.getObjectKey()));
        // Content-MD5 is held Base64-encoded; the decoded bytes are written out as hex MD5 text.
        info.setMd5(toHex(Base64.decode(obsObject.getMetadata().getContentMd5(), Base64.DEFAULT)));
        info.setIconUrl(HWYunManager.getPublicUrl(DownloadUtil.getApkIconPath(obsObject.getObjectKey()),bucketdomain,bucketname));
        info.setSsize(DownloadUtil.convertFileSize(obsObject.getMetadata().getContentLength()));
        String uploadTime = (String) obsObject.getMetadata().getUserMetadata("upload_time");
        // upload_time is optional; when it is missing or empty, the info keeps its default upload
        // time.
        if (!TextUtils.isEmpty(uploadTime)) {
            info.setUploadTime(Long.valueOf(uploadTime));
        }

        info.setObjectKey(obsObject.getObjectKey());
        return info;
    }

    public long getFileSize() {
        return obsObject.getMetadata().getContentLength();
    }

    public String getPackageName() {
        return (String) obsObject.getMetadata().getUserMetadata("package_name");
    }

    public String getFileCloudPath() {
        return obsObject.getObjectKey();
    }

    public String getIconCloundPath() {
        return DownloadUtil.getApkIconPath(obsObject.getObjectKey());
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking gives 0..255, so byte -1 becomes 255 and prints as FF; each byte yields two
            // uppercase digits, so 16 MD5 bytes give 32 characters.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }


    public String getRemarkName() {
        String remarkname = (String) obsObject.getMetadata().getUserMetadata("remark_name");
        // Without a remark, the name falls back to the object key's file name minus its extension.
        if (TextUtils.isEmpty(remarkname)) {
            remarkname = FileUtils.getFileNameNoExtension(obsObject.getObjectKey());
        }
        return remarkname;
    }
}
