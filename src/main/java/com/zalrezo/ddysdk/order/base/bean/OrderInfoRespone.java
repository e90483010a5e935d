/*
 * Holds one order's display fields on top of DefineOrderInfo and makes the whole object Parcelable
 * as a single Gson JSON string. writeToParcel writes that string and CREATOR parses it back into
 * the same class, so both ends must agree on OrderInfoRespone.
 */
package com.zalrezo.ddysdk.order.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * One cloud phone (order) as the order list and order detail replies give it. Parcelled as its
 * JSON text.
 */
public class OrderInfoRespone extends DefineOrderInfo implements Parcelable {
    public String OrderIdPrefix;
    public String OrderIdSuffix;
    public String OrderRemark;
    public String PhoneName;
    public int OrderStatus;
    public int MonthCardType;
    public long RemainingMonthCard;
    public long NewMsgTimeSpan;
    public boolean IsLock;
    public int AbnormalRemind;
    public String DeviceHost;
    public List<ExtendInfo> ExServiceInfos;

    public OrderInfoRespone() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson reads the fields by reflection, including the ones inherited from DefineOrderInfo,
        // so a field added to either class is parcelled without changes here.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<OrderInfoRespone> CREATOR = new Creator<OrderInfoRespone>() {
        @Override
        public OrderInfoRespone createFromParcel(Parcel source) {
            // Reads back exactly the one string written above; if that string is null, Gson
            // returns null, so this creator can return null.
            return new Gson().fromJson(source.readString(), OrderInfoRespone.class);
        }

        @Override
        public OrderInfoRespone[] newArray(int size) {
            return new OrderInfoRespone[size];
        }
    };
}
