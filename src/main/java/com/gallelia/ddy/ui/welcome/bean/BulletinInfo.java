/*
 * Holds one bulletin, made of an id, a title and two content strings, and can carry it between
 * Android components either by Java serialization or through a Parcel. The parcel path writes the
 * four fields and reads them back in one fixed order.
 */
package com.gallelia.ddy.ui.welcome.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BulletinInfo implements Serializable, Parcelable {
    public int BulletinId;
    public String BulletinContent;

    public String BulletinTitle;

    public String BulletinContent_new;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, so the Parcel constructor must read in exactly this
        // order: int, then the three strings. A new field has to go at the same position in both
        // places.
        dest.writeInt(this.BulletinId);
        dest.writeString(this.BulletinContent);
        dest.writeString(this.BulletinTitle);
        dest.writeString(this.BulletinContent_new);
    }

    public BulletinInfo() {
    }

    protected BulletinInfo(Parcel in) {
        this.BulletinId = in.readInt();
        this.BulletinContent = in.readString();
        this.BulletinTitle = in.readString();
        this.BulletinContent_new = in.readString();
    }

    public static final Creator<BulletinInfo> CREATOR = new Creator<BulletinInfo>() {
        public BulletinInfo createFromParcel(Parcel source) {
            return new BulletinInfo(source);
        }

        public BulletinInfo[] newArray(int size) {
            return new BulletinInfo[size];
        }
    };
}
