/*
 * New-user welfare data: a banner image address, a visibility flag and a description, usable as a
 * Parcelable or a Serializable. LoginManager treats Visiable true as meaning a new user.
 */
package com.gallelia.ddy.ui.login.bean.respone;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 新用户福利：首页大图、是否显示、福利说明
 */
public class NewWelFare implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;
    public String BigImg;
    public boolean Visiable;
    public String WelFareDesc;

    public NewWelFare() {
    }

    protected NewWelFare(Parcel in) {
        // The order must match writeToParcel exactly: image string, visibility byte, description
        // string.
        this.BigImg = in.readString();
        this.Visiable = in.readByte() != 0;
        this.WelFareDesc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.BigImg);
        // Visiable travels as a byte, 1 for true and 0 for false, and any non-zero value reads
        // back as true.
        dest.writeByte(this.Visiable ? (byte) 1 : (byte) 0);
        dest.writeString(this.WelFareDesc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewWelFare> CREATOR = new Creator<NewWelFare>() {
        @Override
        public NewWelFare createFromParcel(Parcel source) {
            return new NewWelFare(source);
        }

        @Override
        public NewWelFare[] newArray(int size) {
            return new NewWelFare[size];
        }
    };
}
