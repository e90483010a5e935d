/*
 * Holds a user's account record: ids, nickname, phone, tokens, message and card counts, reminder
 * lists and a bulletin. It can be passed by Java serialization or as an Android Parcel.
 * isBindPhone and getNickName derive display values from the phone number and ids. writeToParcel
 * and the Parcel constructor must handle the fields in the same order and with the same types.
 * Nested objects go through their own Parcelable code by way of writeParcelable and typed lists,
 * each read back with a matching class loader or CREATOR.
 */
package com.gallelia.ddy.ui.login.bean.respone;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.gallelia.ddy.ui.welcome.bean.BulletinInfo;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Parcelable,Serializable {
    /**
     * The fixed id lets serialized records load across compatible changes; changing it breaks
     * reading older serialized data.
     */
    private static final long serialVersionUID = 1L;
    public long RealUCID;
    public String UCID;
    /**
     * Private and read only through getNickName, which may show the phone number instead; within
     * this class only the Parcel constructor assigns it, besides Java deserialization.
     */
    private String NickName;
    public String PhoneNumber;
    public String Avatar;
    public String AppMarketUserToken;
    public NewWelFare NewWelFare;
    public DurationCardsInfo DurationCardsInfo;
    /**
     * 公告的List
     */
    public List<RemindInfo> RemindInfo_2;
    /**
     * 用户消息条数
     */
    public int MsgNum;
    public int SysMsgNum;
    /**
     * 用户代金卡数量
     */
    public int VoucherCardNum;
    public long LastReadTime;
    public String AutoLoginToken;
    /**
     * 用户的usertoken
     */
    public String UserToken;
    /**
     * 经典版
     */
    public List<MonthCardRemindInfo> VMonthCardRemindInfo;
    /**
     * 游戏版
     */
    public List<MonthCardRemindInfo> GMonthCardRemindInfo;
    /**
     * 是否被锁定
     */
    public boolean IsLock;
    public long OrderNum;

    /**
     * Kept as raw strings; nothing in this class parses these times.
     */
    public String RegTime;
    public String SystemTime;
    /**
     * 公告弹框
     */
    public BulletinInfo Bulletin;
    /**
     * 用户的异常通知
     */
    public int AbnormalRemind;
    public int WillExpireCardNum;
    public int CouponCardNum;
    public int ExchangeCouponCardNum;
    public int PlczService;

    @Override
    public String toString() {
        // Nested objects and lists print through their own toString, and null fields print as
        // "null". The reminder list appears under the label RemindInfo rather than its field name.
        return "UserInfo{" +
                "RealUCID=" + RealUCID +
                ", UCID='" + UCID + '\'' +
                ", NickName='" + NickName + '\'' +
                ", PhoneNumber='" + PhoneNumber + '\'' +
                ", Avatar='" + Avatar + '\'' +
                ", AppMarketUserToken='" + AppMarketUserToken + '\'' +
                ", NewWelFare=" + NewWelFare +
                ", DurationCardsInfo=" + DurationCardsInfo +
                ", RemindInfo=" + RemindInfo_2 +
                ", MsgNum=" + MsgNum +
                ", SysMsgNum=" + SysMsgNum +
                ", VoucherCardNum=" + VoucherCardNum +
                ", LastReadTime=" + LastReadTime +
                ", AutoLoginToken='" + AutoLoginToken + '\'' +
                ", VMonthCardRemindInfo=" + VMonthCardRemindInfo +
                ", GMonthCardRemindInfo=" + GMonthCardRemindInfo +
                ", IsLock=" + IsLock +
                ", OrderNum=" + OrderNum +
                ", RegTime=" + RegTime +
                ", SystemTime=" + SystemTime +
                '}';
    }

    /**
     * 是否是绑定手机号了的.
     *
     * @return true, if is bind phone
     */
    public boolean isBindPhone() {
        // True only when PhoneNumber is neither null nor empty; an empty string counts as not
        // bound.
        return !TextUtils.isEmpty(PhoneNumber);
    }

    /**
     * Example: RealUCID 1001, NickName "uc-1001", PhoneNumber "139" returns "139"; with an empty
     * PhoneNumber it returns "uc-1001", and any other NickName, including null, is returned
     * unchanged. The default name is built from RealUCID, not UCID.
     */
    public String getNickName() {
        // a default "uc-<id>" nickname is replaced by the bound phone number
        return ("uc-" + RealUCID).equals(NickName) && !TextUtils.isEmpty(PhoneNumber) ? PhoneNumber : NickName;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the constructor. writeParcelable records the class name of each
        // nested object, and a null object or list is written as a marker that reads back as null.
        dest.writeLong(this.RealUCID);
        dest.writeString(this.UCID);
        dest.writeString(this.NickName);
        dest.writeString(this.PhoneNumber);
        dest.writeString(this.Avatar);
        dest.writeString(this.AppMarketUserToken);
        dest.writeParcelable(this.NewWelFare, flags);
        dest.writeParcelable(this.DurationCardsInfo, flags);
        dest.writeTypedList(this.RemindInfo_2);
        dest.writeInt(this.MsgNum);
        dest.writeInt(this.SysMsgNum);
        dest.writeInt(this.VoucherCardNum);
        dest.writeLong(this.LastReadTime);
        dest.writeString(this.AutoLoginToken);
        dest.writeString(this.UserToken);
        dest.writeTypedList(this.VMonthCardRemindInfo);
        dest.writeTypedList(this.GMonthCardRemindInfo);
        // Booleans travel as a byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.IsLock ? (byte) 1 : (byte) 0);
        dest.writeLong(this.OrderNum);
        dest.writeString(this.RegTime);
        dest.writeString(this.SystemTime);
        dest.writeParcelable(this.Bulletin, flags);
        dest.writeInt(this.AbnormalRemind);
        dest.writeInt(this.WillExpireCardNum);
        dest.writeInt(this.CouponCardNum);
        dest.writeInt(this.ExchangeCouponCardNum);
    }

    /**
     * Leaves all fields at their defaults, for code that fills them directly.
     */
    public UserInfo() {
    }

    /**
     * Reads positionally in the same order as writeToParcel; one extra or missing read shifts
     * every later field.
     */
    protected UserInfo(Parcel in) {
        this.RealUCID = in.readLong();
        this.UCID = in.readString();
        this.NickName = in.readString();
        this.PhoneNumber = in.readString();
        this.Avatar = in.readString();
        this.AppMarketUserToken = in.readString();
        // The class loader of each nested type lets the Parcel find the right class when
        // rebuilding the object named in the stream.
        this.NewWelFare = in.readParcelable(NewWelFare.class.getClassLoader());
        this.DurationCardsInfo = in.readParcelable(DurationCardsInfo.class.getClassLoader());
        this.RemindInfo_2 = in.createTypedArrayList(RemindInfo.CREATOR);
        this.MsgNum = in.readInt();
        this.SysMsgNum = in.readInt();
        this.VoucherCardNum = in.readInt();
        this.LastReadTime = in.readLong();
        this.AutoLoginToken = in.readString();
        this.UserToken = in.readString();
        this.VMonthCardRemindInfo = in.createTypedArrayList(MonthCardRemindInfo.CREATOR);
        this.GMonthCardRemindInfo = in.createTypedArrayList(MonthCardRemindInfo.CREATOR);
        this.IsLock = in.readByte() != 0;
        this.OrderNum = in.readLong();
        this.RegTime = in.readString();
        this.SystemTime = in.readString();
        this.Bulletin = in.readParcelable(BulletinInfo.class.getClassLoader());
        this.AbnormalRemind = in.readInt();
        this.WillExpireCardNum = in.readInt();
        this.CouponCardNum = in.readInt();
        this.ExchangeCouponCardNum = in.readInt();
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the Parcel constructor, and newArray
     * gives correctly typed arrays.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
