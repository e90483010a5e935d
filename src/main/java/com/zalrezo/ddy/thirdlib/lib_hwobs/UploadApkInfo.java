/*
 * Holds one cloud-storage entry, an APK or other file, with its display data, object key, upload
 * state and task id, and carries it between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must list the fields in the same order and with the same types,
 * because a Parcel is read back strictly in sequence. The state travels as its enum ordinal.
 */
package com.zalrezo.ddy.thirdlib.lib_hwobs;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An APK or file in the user's cloud storage (OBS), or one being uploaded there. The icon
 * drawable is not parcelled.
 */
public class UploadApkInfo implements Parcelable {
    /**
     * Parcelled by ordinal, so reordering or inserting constants changes what stored ordinals
     * mean. An ordinal outside values() makes the Parcel constructor throw
     * ArrayIndexOutOfBoundsException.
     */
    public enum EState {
        Init, Checked, Uploading, UploadSuccess, UploadFaile, UploadCancle, UploadDeleted
    }

    /**
     * New entries start at Init until a caller moves them on with setState.
     */
    private EState state = EState.Init;
    private String name;
    private String packageName;
    private int vercode;
    private long size;
    private String ssize;
    private String fileName;
    private String md5;
    private String iconUrl;
    private long uploadTime;
    private String objectKey;
    private String path;
    private int type;
    private Drawable icon;
    private long taskID;

    public UploadApkInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A new field must go at the same
     * position in both methods.
     */
    protected UploadApkInfo(Parcel in) {
        state = EState.values()[in.readInt()];
        name = in.readString();
        packageName = in.readString();
        vercode = in.readInt();
        size = in.readLong();
        ssize = in.readString();
        fileName = in.readString();
        md5 = in.readString();
        iconUrl = in.readString();
        uploadTime = in.readLong();
        objectKey = in.readString();
        path = in.readString();
        type = in.readInt();
        taskID = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first because the Parcel constructor reads the state before every other field.
        // state must not be null here, or ordinal() throws.
        dest.writeInt(state.ordinal());
        dest.writeString(name);
        dest.writeString(packageName);
        dest.writeInt(vercode);
        dest.writeLong(size);
        dest.writeString(ssize);
        dest.writeString(fileName);
        dest.writeString(md5);
        dest.writeString(iconUrl);
        dest.writeLong(uploadTime);
        dest.writeString(objectKey);
        dest.writeString(path);
        dest.writeInt(type);
        dest.writeLong(taskID);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR when it unparcels the class; newArray backs
     * the unparcelling of typed arrays.
     */
    public static final Creator<UploadApkInfo> CREATOR = new Creator<UploadApkInfo>() {
        @Override
        public UploadApkInfo createFromParcel(Parcel in) {
            return new UploadApkInfo(in);
        }

        @Override
        public UploadApkInfo[] newArray(int size) {
            return new UploadApkInfo[size];
        }
    };

    public EState getState() {
        return state;
    }

    public void setState(EState state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getVercode() {
        return vercode;
    }

    public void setVercode(int vercode) {
        this.vercode = vercode;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getSsize() {
        return ssize;
    }

    public void setSsize(String ssize) {
        this.ssize = ssize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * On an entry recreated from a Parcel this is null until setIcon is called again.
     */
    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public long getTaskID() {
        return taskID;
    }

    public void setTaskID(long taskID) {
        this.taskID = taskID;
    }
}
