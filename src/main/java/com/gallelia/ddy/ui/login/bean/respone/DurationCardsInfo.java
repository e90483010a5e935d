/*
 * Duration card prompt data that can travel either as a Parcelable or as a Serializable.
 */
package com.gallelia.ddy.ui.login.bean.respone;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 时长卡提醒：IsShow 为 true 时首页弹时长卡提示，Content 是提示文字
 */
public class DurationCardsInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;
    public boolean IsShow;
    public String Content;

    public DurationCardsInfo() {
    }

    protected DurationCardsInfo(Parcel in) {
        // Reads in the same order that writeToParcel writes: the boolean first, as a byte, then
        // the string. Changing one order without the other corrupts the object.
        this.IsShow = in.readByte() != 0;
        this.Content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.IsShow ? (byte) 1 : (byte) 0);
        dest.writeString(this.Content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DurationCardsInfo> CREATOR = new Creator<DurationCardsInfo>() {
        @Override
        public DurationCardsInfo createFromParcel(Parcel source) {
            return new DurationCardsInfo(source);
        }

        @Override
        public DurationCardsInfo[] newArray(int size) {
            return new DurationCardsInfo[size];
        }
    };
}
