/*
 * Holds one SDK ad record, which can travel through Java serialization or an Android Parcel.
 */
package com.gallelia.ddy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Description:SDK 广告的信息类 单条广告
 */
public class SdkAdInfo implements Serializable, Parcelable {
    private static final long serialVersionUID = 123456789L;

    public int ID;
    public int AdCode;
    public long EffectiveTime;
    public long ExpriredTime;
    public int ShowTimes;
    public int ShowNum;

    // 序列化和反序列化

    protected SdkAdInfo(Parcel in) {
        ID = in.readInt();
        AdCode = in.readInt();
        EffectiveTime = in.readLong();
        ExpriredTime = in.readLong();
        ShowTimes = in.readInt();
        ShowNum = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeInt(AdCode);
        dest.writeLong(EffectiveTime);
        dest.writeLong(ExpriredTime);
        dest.writeInt(ShowTimes);
        dest.writeInt(ShowNum);
    }

    /**
     * Creator required by Parcelable; it rebuilds instances through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<SdkAdInfo> CREATOR = new Parcelable.Creator<SdkAdInfo>() {
        @Override
        public SdkAdInfo createFromParcel(Parcel in) {
            return new SdkAdInfo(in);
        }

        @Override
        public SdkAdInfo[] newArray(int size) {
            return new SdkAdInfo[size];
        }
    };
}
