/*
 * Holds one order shown in the extension and renewal selection list, and carries it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle the same
 * seven fields in the same order, which is what lets CREATOR rebuild an equal object.
 */
package com.gallelia.ddy.ui.extend.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * （需要到期续费的）订单详情实体类
 */
public class ExtendOrderInfo implements Parcelable {
    public  boolean IsSelected ;//是否选中
    public  String OrderIdPrefix ;//前缀
    public  String OrderIdSuffix ;//后缀
    public  long   OrderId ;//订单id
    public  int    CardType ; //卡类型
    public  String Status ; // 卡状态
    public  String ExprieTime ; // 到期时间



    public ExtendOrderInfo() {

    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering only one side
     * would shift every later value.
     */
    protected ExtendOrderInfo(Parcel in) {
        OrderIdPrefix = in.readString();
        OrderIdSuffix = in.readString();
        OrderId = in.readLong();
        IsSelected = in.readByte() != 0;
        Status = in.readString();
        CardType = in.readInt();
        ExprieTime = in.readString();
    }

    public static final Creator<ExtendOrderInfo> CREATOR = new Creator<ExtendOrderInfo>() {
        @Override
        public ExtendOrderInfo createFromParcel(Parcel in) {
            return new ExtendOrderInfo(in);
        }

        @Override
        public ExtendOrderInfo[] newArray(int size) {
            return new ExtendOrderInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(OrderIdPrefix);
        dest.writeString(OrderIdSuffix);
        dest.writeLong(OrderId);
        // The flag travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        dest.writeByte((byte) (IsSelected ? 1 : 0));
        dest.writeString(Status);
        dest.writeInt(CardType);
        dest.writeString(ExprieTime);
    }
}
