/*
 * Month card expiry reminder item, usable as a Parcelable or a Serializable, with no fields of its
 * own.
 */
package com.gallelia.ddy.ui.login.bean.respone;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 月卡到期提醒（用户信息里的列表项）
 */
public class MonthCardRemindInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public MonthCardRemindInfo() {
    }

    /**
     * Reads nothing, matching writeToParcel, which writes nothing; any field added must be written
     * and read in the same order in both methods.
     */
    protected MonthCardRemindInfo(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MonthCardRemindInfo> CREATOR = new Creator<MonthCardRemindInfo>() {
        @Override
        public MonthCardRemindInfo createFromParcel(Parcel source) {
            return new MonthCardRemindInfo(source);
        }

        @Override
        public MonthCardRemindInfo[] newArray(int size) {
            return new MonthCardRemindInfo[size];
        }
    };
}
