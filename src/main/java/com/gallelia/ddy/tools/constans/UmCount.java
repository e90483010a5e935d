/*
 * Holds string codes for user actions; per the inline notes the leading digit loosely groups them
 * by screen: 1xxxx home page, device menu and extension services, 2xxxx ad and carousel clicks,
 * 3xxxx the "my" page, 4xxxx app upload, 5xxxx the video float window, 6xxxx login and 9xxxx the
 * bottom navigation bar. The grouping is not strict, because a few constants sit under a heading
 * whose band their value does not match. The class has no behaviour, so the string values
 * themselves are what any user of these constants depends on.
 */
package com.gallelia.ddy.tools.constans;

/**
 * Every member is a public static final String set from a literal, so each is a compile-time
 * constant that Java copies into the classes that use it. After a value is changed, those classes
 * must be recompiled or they keep the old string.
 */
public class UmCount {
    /**
     * The NO_ constants carry no meaning beyond their value, since the name just repeats it. No
     * two constants in this class share a value, and a new code should be checked against every
     * band to keep it that way.
     */
    public static final String NO_10022 = "10022";
    public static final String NO_10023 = "10023";
    public static final String NO_10024 = "10024";
    public static final String NO_10025 = "10025";
    public static final String NO_10026 = "10026";
    public static final String NO_10027 = "10027";
    public static final String NO_10028 = "10028";
    public static final String NO_10029 = "10029";
    public static final String NO_10030 = "10030";
    public static final String NO_10031 = "10031";
    public static final String NO_10032 = "10032";
    public static final String NO_10033 = "10033";
    public static final String NO_10034 = "10034";
    public static final String NO_10035 = "10035";
    public static final String NO_10036 = "10036";
    public static final String NO_10037 = "10037";
    public static final String NO_10038 = "10038";
    public static final String NO_10039 = "10039";
    public static final String NO_10040 = "10040";
    public static final String NO_10041 = "10041";
    public static final String NO_10042 = "10042";
    public static final String NO_10043 = "10043";
    public static final String NO_10044 = "10044";
    public static final String NO_10045 = "10045";
    public static final String NO_10046 = "10046";
    public static final String NO_10047 = "10047";
    public static final String NO_10048 = "10048";
    public static final String NO_10049 = "10049";
    public static final String NO_10050 = "10050";
    public static final String NO_10051 = "10051";
    public static final String NO_10052 = "10052";
    public static final String NO_10053 = "10053";
    public static final String NO_10055 = "10055";
    public static final String NO_10056 = "10056";
    public static final String NO_10057 = "10057";
    public static final String NO_10058 = "10058";
    public static final String NO_10059 = "10059";
    public static final String NO_10060 = "10060";
    public static final String NO_10061 = "10061";
    public static final String NO_10062 = "10062";
    public static final String NO_10063 = "10063";
    public static final String NO_10064 = "10064";
    public static final String NO_10065 = "10065";
    public static final String NO_10066 = "10066";
    public static final String NO_10067 = "10067";
    public static final String NO_10068 = "10068";
    public static final String NO_10069 = "10069";
    public static final String NO_10070 = "10070";
    public static final String NO_10078 = "10078";

    @Deprecated
    public static final String EXTEND_SERVICE_YJXJ = "10018";//一键续机
    /**
     * 10020 and 10021 follow the deprecated 10018, while 10019, which lies between them, is
     * declared further down in the navigation bar group.
     */
    public static final String EXTEND_SERVICE_XNDW = "10020";//虚拟定位
    public static final String EXTEND_SERVICE_IPDL = "10021";//IP代理

    /**
     * The home page codes run from 10003 to 10009 in declaration order, and the device menu codes
     * continue directly from 10010.
     */
    public static final String HOMEPAGE_XUFEI = "10003";//首页 续费
    public static final String HOMEPAGE_ADD = "10004";//首页 添加和启动设备
    public static final String HOMEPAGE_MESSAGE = "10005";//首页 消息中心
    public static final String YSJINDEXVIEW_DEVICE_MORE = "10006";//首页 设备清单 更多
    public static final String HOMEPAGE_NEWWELFARE_CARD = "10007";//首页 福利卡片，进入我的福利飘页
    public static final String HOMEPAGE_NEWWELFARE_LIST = "10008";//首页 福利列表，进入我的福利飘页
    public static final String HOMEPAGE_WELFARE = "10009";//首页 福利横条，进入福利列表飘页

    public static final String MORE_DIALOG_IN = "10010";//设备更多(管理)飘出
    public static final String MORE_DIALOG_NOTICE = "10011";//设备更多(管理)  广播通知弹框
    public static final String MORE_DIALOG_REMARKS = "10012";// 设备更多 备注弹框
    public static final String MORE_DIALOG_RENEW = "10013";// 设备更多 设备续费弹框
    public static final String MORE_DIALOG_RESTART = "10014";// 设备更多 设备重启
    public static final String MORE_DIALOG_RESET = "10015";// 设备更多 设备初始化
    public static final String MORE_DIALOG_LOCK = "10016";// 设备更多 立即锁屏
    public static final String MORE_DIALOG_EXTEND = "10017";// 设备更多飘出

    /**
     * This group mixes two bands: its three buttons use 9000x values, but the extension entry
     * below uses 10019 from the 1xxxx band. So the value alone does not tell which group a code
     * belongs to.
     */
    public static final String NITIV_YSJ = "90001";//底部导航栏 云手机按钮
    public static final String NITIV_MY = "90002";//底部导航栏 我的 按钮
    public static final String NITIV_DISCOVER_OR_UPLOAD = "90003";//底部导航栏 发现或上传 按钮
    public static final String NITIV_EXTEND = "10019";//底部导航栏 扩展





    //广告点击(跳转)
    public static final String AD_RIGHT = "20001";//轮播图右上角跳转
    public static final String AD_FLOAT = "20002";//轮播图浮窗
    public static final String MYVIE_AD = "20003";//我的页面轮播图
    public static final String HOMEPAGE_TOP_AD = "20004";//首页头部广告
    /**
     * The ad codes skip 20005 here, because that value is declared as APP_UPLOAD_AD in the app
     * upload group below.
     */
    public static final String HOMEPAGE_TOP_AD_TWO = "20006";//首页头部第二个广告
    public static final String HOMEPAGE_TOP_AD_THREE = "20007";//首页头部第三个广告
    public static final String HOMEPAGE_TOP_AD_FOUR = "20008";//首页头部第四个广告
    public static final String HOMEPAGE_TOP_AD_FIVE= "20009";//首页头部第五个广告
    /**
     * 20027 comes straight after the numbered run 20010 to 20026 declared next, so together they
     * cover the band from 20010 up.
     */
    public static final String MYVIEW_PATCH = "20027";//更新维护

    public static final String NO_20010 = "20010";
    public static final String NO_20011 = "20011";
    public static final String NO_20012 = "20012";
    public static final String NO_20013 = "20013";
    public static final String NO_20014 = "20014";
    public static final String NO_20015 = "20015";
    public static final String NO_20016 = "20016";
    public static final String NO_20017 = "20017";
    public static final String NO_20018 = "20018";
    public static final String NO_20019 = "20019";
    public static final String NO_20020 = "20020";
    public static final String NO_20021 = "20021";
    public static final String NO_20022 = "20022";
    public static final String NO_20023 = "20023";
    public static final String NO_20024 = "20024";
    public static final String NO_20025 = "20025";
    public static final String NO_20026 = "20026";



    //我的
    public static final String MYVIE_TC = "30001";//我的 套餐 按钮
    public static final String MYVIE_BUY_YSJ = "30002";//我的 购买 按钮
    public static final String MYVIE_DHM = "30003";//我的 兑换码 按钮

    public static final String MYVIEW_MESSAGE = "30004";// 我的 消息中心

    public static final String MYVIEW_SETTIING = "30005";//我的 设置

    public static final String SETTING_DEVICE_LOCK = "30006";//我的 设置 设备锁机

    public static final String NO_30008 = "30008";
    public static final String NO_30009 = "30009";
    public static final String NO_30010 = "30010";
    public static final String NO_30011 = "30011";
    public static final String NO_30012 = "30012";

    //应用上传
    public static final String APP_UPLOAD_MANAGER = "40001";//应用上传管理点击
    /**
     * Although it sits in the app upload group, this code takes 20005 from the ad band rather than
     * a 40xxx value.
     */
    public static final String APP_UPLOAD_AD = "20005";//应用上传图文广告点击


    //登录界面
    public static final String LOGIN_NEWUSER_REGISTER = "60001";//登录界面新用户注册


    //视频悬浮窗功能栏
    public static final String VIDEO_FLOAT_VIEW = "50001";//视频悬浮窗设备图标
    public static final String VIDEO_FLOAT_DEFINITION = "50002";//视频悬浮窗清晰度切换
    public static final String VIDEO_FLOAT_UPLOAD = "50003";//视频悬浮窗上传图标
    public static final String VIDEO_FLOAT_QUIT = "50004";//视频悬浮窗退出按钮

    /**
     * 50005 is the last named float-window code; the numbered run 50006 to 50016 follows, then
     * 50022 and 50023.
     */
    public static final String VIDEO_FLOAT_NAVIGATIONBAR = "50005";//视频悬浮窗底栏功能选项

    public static final String NO_50006 = "50006";
    public static final String NO_50007 = "50007";
    public static final String NO_50008 = "50008";
    public static final String NO_50009 = "50009";
    public static final String NO_50010 = "50010";
    public static final String NO_50011 = "50011";
    public static final String NO_50012 = "50012";
    public static final String NO_50013 = "50013";
    public static final String NO_50014 = "50014";
    public static final String NO_50015 = "50015";
    public static final String NO_50016 = "50016";

    public static final String NO_50022 = "50022";
    public static final String NO_50023 = "50023";

    /**
     * This is the only numbered code in the 9xxxx band, next to the navigation bar's 90001 to
     * 90003.
     */
    public static final String NO_90005 = "90005";
}
