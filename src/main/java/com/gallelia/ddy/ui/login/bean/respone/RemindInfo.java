/*
 * Notice reminder item, usable as a Parcelable or a Serializable, with no fields of its own.
 */
package com.gallelia.ddy.ui.login.bean.respone;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 公告提醒（用户信息里的列表项）
 */
public class RemindInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public RemindInfo() {
    }

    /**
     * Nothing is read because writeToParcel writes nothing; both methods must change together if
     * fields are added.
     */
    protected RemindInfo(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RemindInfo> CREATOR = new Creator<RemindInfo>() {
        @Override
        public RemindInfo createFromParcel(Parcel source) {
            return new RemindInfo(source);
        }

        @Override
        public RemindInfo[] newArray(int size) {
            return new RemindInfo[size];
        }
    };
}
