/*
 * Carries an order id and its status between components as a Parcelable.
 */
package com.gallelia.ddy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An order push: which order and its new status.
 */
public class JpushOrderInfo implements Parcelable {
    public String orderId;
    public String orderStatus;

    public JpushOrderInfo() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other would swap orderId and orderStatus.
     */
    protected JpushOrderInfo(Parcel in) {
        orderId = in.readString();
        orderStatus = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(orderStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild the object from a Parcel and to allocate typed arrays.
     */
    public static final Creator<JpushOrderInfo> CREATOR = new Creator<JpushOrderInfo>() {
        @Override
        public JpushOrderInfo createFromParcel(Parcel in) {
            return new JpushOrderInfo(in);
        }

        @Override
        public JpushOrderInfo[] newArray(int size) {
            return new JpushOrderInfo[size];
        }
    };
}
