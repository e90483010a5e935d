/*
 * Parcelable carrier of the settings for one device stream: pull-stream URL and parameters, hosts,
 * order id, codec and transport flags, proxy and ICE servers. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them. Android rebuilds instances from a Parcel
 * through CREATOR. isQuicMode classifies TransportMode against the VIDEO_CONNECT_TYPE_* constants.
 */
package com.zalrezo.ddy.media.beaninner;

import android.os.Parcel;
import android.os.Parcelable;

public class MWYSdkBean implements Parcelable {
    /**
     * Values for TransportMode; isQuicMode gives false only for 0 here, and true for 1, 2 and 3.
     */
    public static final int VIDEO_CONNECT_TYPE_TCP_OLD = 0;//旧系统
    public static final int VIDEO_CONNECT_TYPE_TCP_MERGE = 1;//TCP 合并
    public static final int VIDEO_CONNECT_TYPE_TCP_DIVIDE = 2;//TCP分离
    public static final int VIDEO_CONNECT_TYPE_KCP_DIVIDE = 3;//KCP分离

    public String PhoneName;
    public String PullStreamUrl;
    public String PullStreamParam;
    public String PullStreamRate;
    public String DeviceHost;
    public String AdbUrl;
    public long OrderId;
    public int YunDeviceType;//AndroidFlag
    public String DeviceSigner;
    public boolean isH265;
    public boolean isMultiVideo;//是否支持多视频流
    public int TransportMode;//TransportMode
    public String OtherParam;//RelayInfo 远程 connect 的 参数
    public int ServerType;//Connect的类型
    public boolean IsInternalCoding;//是内部兼容 或者 外部
    public String ProxyUrl;//代理地址
    public String IceServers;//WebRTC ICE 服务器列表


    public void setPullStreamRate(String rate) {
        this.PullStreamRate = rate;
    }

    /**
     * Field order must match writeToParcel one for one: AdbUrl comes second and ServerType
     * precedes OtherParam, unlike the declaration order. Adding, removing or reordering a field on
     * only one side shifts every later read and corrupts the values.
     */
    protected MWYSdkBean(Parcel in) {
        PhoneName = in.readString();
        AdbUrl = in.readString();
        PullStreamUrl = in.readString();
        PullStreamParam = in.readString();
        PullStreamRate = in.readString();
        DeviceHost = in.readString();
        OrderId = in.readLong();
        YunDeviceType = in.readInt();
        DeviceSigner = in.readString();
        // Booleans travel as one byte each, and any non-zero byte reads as true.
        isH265 = in.readByte() != 0;
        isMultiVideo = in.readByte() != 0;
        TransportMode = in.readInt();
        ServerType = in.readInt();
        OtherParam = in.readString();
        IsInternalCoding = in.readByte() != 0;
        ProxyUrl = in.readString();
        IceServers = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(PhoneName);
        dest.writeString(AdbUrl);
        dest.writeString(PullStreamUrl);
        dest.writeString(PullStreamParam);
        dest.writeString(PullStreamRate);
        dest.writeString(DeviceHost);
        dest.writeLong(OrderId);
        dest.writeInt(YunDeviceType);
        dest.writeString(DeviceSigner);
        dest.writeByte((byte) (isH265 ? 1 : 0));
        dest.writeByte((byte) (isMultiVideo ? 1 : 0));
        dest.writeInt(TransportMode);
        dest.writeInt(ServerType);
        dest.writeString(OtherParam);
        dest.writeByte((byte) (IsInternalCoding ? 1 : 0));
        dest.writeString(ProxyUrl);
        dest.writeString(IceServers);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no special contents, such as file descriptors, are written.
        return 0;
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel and to allocate typed
     * arrays of them.
     */
    public static final Creator<MWYSdkBean> CREATOR = new Creator<MWYSdkBean>() {
        @Override
        public MWYSdkBean createFromParcel(Parcel in) {
            return new MWYSdkBean(in);
        }

        @Override
        public MWYSdkBean[] newArray(int size) {
            return new MWYSdkBean[size];
        }
    };

    /**
     * TransportMode 1, 2 or 3 gives true; 0 (the old system) or any unlisted value gives false.
     * For example, TransportMode 3 returns true.
     */
    public boolean isQuicMode() {
        return TransportMode == VIDEO_CONNECT_TYPE_TCP_MERGE || TransportMode == VIDEO_CONNECT_TYPE_KCP_DIVIDE ||
                TransportMode == VIDEO_CONNECT_TYPE_TCP_DIVIDE;
    }

    /**
     * Several parameters land in differently named fields: connectType goes to ServerType,
     * otherParams to OtherParam and isInnerServer to IsInternalCoding. The argument order also
     * differs from the parcel order.
     */
    public MWYSdkBean(String phoneName, String pullStreamUrl, String pullStreamParam,
                      String pullStreamRate, String DeviceHost, String adbUrl, long orderId,
                      int yunDeviceType, String deviceSigner, boolean isH265, boolean isMultiVideo,
                      int connectType, int transportMode, String otherParams, boolean isInnerServer,
                      String ProxyUrl, String IceServers) {
        this.PhoneName = phoneName;
        this.PullStreamUrl = pullStreamUrl;
        this.PullStreamParam = pullStreamParam;
        this.PullStreamRate = pullStreamRate;
        this.DeviceHost = DeviceHost;
        this.AdbUrl = adbUrl;
        this.OrderId = orderId;
        this.YunDeviceType = yunDeviceType;
        this.DeviceSigner = deviceSigner;
        this.isH265 = isH265;
        this.isMultiVideo = isMultiVideo;
        this.OtherParam = otherParams;
        this.ServerType = connectType;
        this.TransportMode = transportMode;
        this.IsInternalCoding = isInnerServer;
        this.ProxyUrl = ProxyUrl;
        this.IceServers = IceServers;
    }
}
