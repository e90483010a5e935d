/*
 * Holds sixteen string fields, each named after a page, and can be passed either by Java
 * serialization or as an Android Parcel. writeToParcel writes the strings in a fixed order, and
 * the Parcel constructor reads them back in exactly that order, so both lists must change
 * together. CREATOR is the entry point Android uses to rebuild instances, singly or as arrays,
 * from a Parcel.
 */
package com.gallelia.ddy.ui.login.bean.respone;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 云机UH5页面配置
 */

public class H5PageInfo implements Serializable, Parcelable {
    /**
     * The fixed id keeps serialized objects readable after compatible edits; changing it makes
     * older serialized data fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = -1283194075134647979L;
    public String MyPackagesPage;
    public String PayPage;
    public String HelpUrl;//帮助中心
    public String AgreeMent;//注册协议
    public String VoucherCardPage;
    public String ExtendedCapacityPage;
    public String VMonthCardPayPage;
    public String GMonthCardPayPage;
    public String MonthCardRenewPage;
    public String CustomerUrl;
    public String CouponRedeemCode;
    public String ExtendServiceUseTutorial;
    public String ExtendServiceRetrieve;
    public String PrivacyPolicy;
    public String CouponActiviteCenter;
    public String MonthCardUpgradePage;

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the constructor below. Null strings are allowed, since
        // writeString records a null and readString returns it as null.
        dest.writeString(this.MyPackagesPage);
        dest.writeString(this.PayPage);
        dest.writeString(this.HelpUrl);
        dest.writeString(this.AgreeMent);
        dest.writeString(this.VoucherCardPage);
        dest.writeString(this.ExtendedCapacityPage);
        dest.writeString(this.VMonthCardPayPage);
        dest.writeString(this.GMonthCardPayPage);
        dest.writeString(this.MonthCardRenewPage);
        dest.writeString(this.CustomerUrl);
        dest.writeString(this.CouponRedeemCode);
        dest.writeString(this.ExtendServiceUseTutorial);
        dest.writeString(this.ExtendServiceRetrieve);
        dest.writeString(this.PrivacyPolicy);
        dest.writeString(this.CouponActiviteCenter);
        dest.writeString(this.MonthCardUpgradePage);
    }

    /**
     * Leaves every field null, for code that fills the fields directly.
     */
    public H5PageInfo() {
    }

    /**
     * Reads positionally with no field names, so if the order differs from writeToParcel, values
     * shift into the wrong fields without any error.
     */
    protected H5PageInfo(Parcel in) {
        this.MyPackagesPage = in.readString();
        this.PayPage = in.readString();
        this.HelpUrl = in.readString();
        this.AgreeMent = in.readString();
        this.VoucherCardPage = in.readString();
        this.ExtendedCapacityPage = in.readString();
        this.VMonthCardPayPage = in.readString();
        this.GMonthCardPayPage = in.readString();
        this.MonthCardRenewPage = in.readString();
        this.CustomerUrl = in.readString();
        this.CouponRedeemCode = in.readString();
        this.ExtendServiceUseTutorial = in.readString();
        this.ExtendServiceRetrieve = in.readString();
        this.PrivacyPolicy = in.readString();
        this.CouponActiviteCenter = in.readString();
        this.MonthCardUpgradePage = in.readString();
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the Parcel constructor, and newArray
     * gives correctly typed arrays.
     */
    public static final Parcelable.Creator<H5PageInfo> CREATOR = new Parcelable.Creator<H5PageInfo>() {
        @Override
        public H5PageInfo createFromParcel(Parcel source) {
            return new H5PageInfo(source);
        }

        @Override
        public H5PageInfo[] newArray(int size) {
            return new H5PageInfo[size];
        }
    };
}
