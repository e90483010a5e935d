/*
 * Gathers the app's shared int, long and String codes: request and view identifiers, ad slot and
 * click-protocol codes, push types, extend-service states and plugin codes, coupon and user
 * categories, and the nickname and password patterns. Nearly all are compile-time constants that
 * callers inline, so changing a value means recompiling its callers; CARE_VIEW, LIST_VIEW and
 * POSITON are plain mutable statics shared by the whole process. Many groups reuse the same
 * numbers (2 is CHOOES, LOGIN_NEXT_MAIN, POP_ORDER_RUNNING and more), so a value only means
 * something in the context that reads it.
 */
package com.gallelia.ddy.tools.constans;

public class Constants {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String QQ_KEY = "YOUR_QQ_APP_ID";
    public static final String CPU_DATA_IS_UPLOAD = "cpu_data_need_upload";
    //新手引导的key
    public static final String FIRST_GUI = "IS_FIST_TO_GUI_NEW";
    /**
     * 登陆成功后继续跳转
     */
    public static final int LOGIN_NEXT_NONE = 0;
    /**
     * Continues the 0, 1, 2 sequence of after-login steps begun by LOGIN_NEXT_NONE; the three must
     * stay distinct for a caller to tell them apart.
     */
    public static final int LOGIN_NEXT_NEW_WEL_FARE = 1;
    public static final int LOGIN_NEXT_MAIN = 2;
    /**
     * 是否置灰回到原位的Item
     */
    public static final int TO_ORIGINAL_POSTION_ITEM = 4;
    /**
     * startactivityforresult requstcode 选择diyvip 续费 充值
     */
    public static final int CHOOES = 2;
    /**
     * 圆角幅度
     */
    public static final int CARD_ROUND_RADIUS_DP = 26;
    public static final String SHORTCUT_RUN_PARAM = "runParam";
    /**
     * 通知点击去到哪里（TAB-进入到app的tab栏、NL、ACTIVITY）
     */
    public static final String NOTIFY_CLICK_TAB = "TAB";
    /**
     * NOTIFY_CLICK_NL and AD_CLICK_NL hold the same text "NL", so comparing strings alone cannot
     * tell a notification target from an ad protocol.
     */
    public static final String NOTIFY_CLICK_NL = "NL";
    public static final String NOTIFY_CLICK_ACTIVITY = "ACTIVITY";
    /**
     * 跳转协议(NL、WL、CZXF、GVIPCZ、VIPCZ、YKXF、SCYY、ADMIN、NONE)
     */
    public static final String AD_CLICK_NL = "NL";
    public static final String AD_CLICK_WL = "WL";
    public static final String AD_CLICK_CZXF = "CZXF";
    public static final String AD_CLICK_GVIPCZ = "GVIPCZ";
    public static final String AD_CLICK_VIPCZ = "VIPCZ";
    public static final String AD_CLICK_YKXF = "YKXF";
    public static final String AD_CLICK_SCYY = "SCYY";
    /**
     * The field name and its value differ: the code carried is the string "ADMIN", not the field
     * name.
     */
    public static final String AD_CLICK_SKIP_HOME_ORDER = "ADMIN";
    public static final String AD_NONE = "NONE";
    /**
     * Only the string values act as keys, so the field names and the stored text need not match.
     */
    public static final String TO_HTML5_TITLE = "TO_HTML5_TITLT";
    public static final String TO_HTML5_URL = "TO_HTML5_URL";
    public static final String TO_HTML5_WHRER = "TO_HTML5_WHERE";
    /**
     * Ad slot codes are grouped by thousands: 1001 welcome, 2001 to 2003 index, 3001 my view, 4001
     * and 4002 manager and discovery, 5001 device page top; a new slot takes an unused number in
     * its group.
     */
    public static final int AD_WELCOME = 1001;
    public static final int AD_INDEXT = 2001;
    public static final int AD_INDEXT_RIGHT = 2002;
    public static final int AD_INDEXT_ROLL = 2003;
    public static final int AD_MANAGER_TOP = 4001;
    public static final int AD_DISCOVER_PAGE_ENTRANCE = 4002;
    /**
     * 推送消息的類型
     */
    //刷新首頁
    public static final String PUSH_TYPE_REFRESH_ORDER = "2001";
    /**
     * Push types are Strings that look numeric, so "2001" never equals the int AD_INDEXT 2001
     * under equals or a switch.
     */
    public static final String PUSH_TYPE_COUPON_ACTIVE = "2002";
    public static final String PUSH_TYPE_COUPON_NUM = "2003";
    public static final int AD_DEVICE_PAGE_TOP = 5001;
    public static final int AD_MYVIEW = 3001;
    public static final String AD_APP_VERSION = "AD_APP_VERSION";
    public static final String AD_VERSION = "AD_VERSION";
    public static final String IS_VISIBLE_SECOND_GUIDE_ACTIVITY = "is_visible_second_guide_activity";
    /**
     * 广告：主界面上
     **/
    public static final int INDEXT = 0;
    /**
     * 批量安装结束查看应用
     **/
    public static final int BATCH_INSTALL_STATE_FINISHED = 1;
    /**
     * 批量安装中
     **/
    public static final int BATCH_INSTALL_STATE_INSTALLING = 0;
    /**
     * 广告：第一页第一个跳到自身 第一页第二个跳到第一页第一个
     **/
    public static final int WHERE_CLOSE_SELF = 0;
    /**
     * 广告：第一页第一个跳到第二页第一个
     **/
    public static final int WHERE_WELCOME = 1;
    /**
     * 广告：第一页第二个跳到第二页第二个
     **/
    public static final int WHERE_INDEXT = 2;
    /**
     * 安装地址：apk文件本身
     **/
    public static final int TAB_APK = 0;
    /**
     * 安装地址：存在文件里
     **/
    public static final int TAB_FILE = 1;
    /**
     * 上传文件：本地文件
     **/
    public static final int TAB_UPLOAD_LOCAL = 0;
    /**
     * 上传文件：云文件
     **/
    public static final int TAB_UPLOAD_YUN = 1;
    /**
     * -1--所有|3--VIP|4--GVIP
     **/
    public static final int TIME_CARD_ALL = -1;
    /**
     * The time-card set is -1, 0, 3, 4; 1 and 2 are not assigned in this group.
     */
    public static final int TIME_CARD_LONG = 0;
    public static final int TIME_CARD_MONTH_VIP = 3;
    public static final int TIME_CARD_MONTH_GVIP = 4;
    /**
     * 轻游戏服务关闭
     **/
    public static final int EXTEND_SERVICE_STATE_CLOSED = 0;
    /**
     * 轻游戏服务开启
     **/
    public static final int EXTEND_SERVICE_STATE_OPEN = 1;
    /**
     * States 2 and 3 extend closed (0) and open (1), so 0 to 3 is the defined range.
     */
    public static final int EXTEND_SERVICE_STATE_FREE = 2;
    public static final int EXTEND_SERVICE_STATE_PRIVILEGE_FREE = 3;
    /**
     * 轻游戏acckey：指令插件
     **/
    public static final String EXTEND_SERVICE_CODE_NROOT = "NROOT";
    /**
     * 轻游戏acckey：刷机插件
     **/
    public static final String EXTEND_SERVICE_CODE_IPDL = "IPDL";
    /**
     * 轻游戏acckey：手机备份插件
     **/
    public static final String EXTEND_SERVICE_CODE_SJBF = "SJBF";
    /**
     * 轻游戏acckey：语音插件
     **/
    public static final String EXTEND_SERVICE_CODE_YJXJ = "YJXJ";
    /**
     * 轻游戏acckey：视频插件
     **/
    public static final String EXTEND_SERVICE_CODE_SJBC = "SJBC";
    /**
     * 轻游戏acckey：文件模块
     **/
    public static final String EXTEND_SERVICE_CODE_ESYS = "ESYS";
    /**
     * 轻游戏acckey：复制模块
     **/
    public static final String EXTEND_SERVICE_CODE_EYYY = "EYYY";
    /**
     * 轻游戏acckey：批量操作
     **/
    public static final String EXTEND_SERVICE_CODE_PLCZ = "PLCZ";
    /**
     * 轻游戏acckey：上传文件
     **/
    public static final String EXTEND_SERVICE_CODE_SCWJ = "SCWJ";
    /**
     * 轻游戏acckey：定位模块
     **/
    public static final String EXTEND_SERVICE_CODE_XNDW = "XNDW";
    /**
     * 设备列表卡片视图状态
     */
    //扩展视图
    public static final int EXTENDVIEW = 1;
    //管理视图
    public static final int MANAGEVIEW = 2;
    //我的视图
    public static final int MYVIEW = 3;
    /**
     * posttion 左右视图类型
     */
    public static int CARE_VIEW = 0;//左视图
    /**
     * These three are not final: assigning POSITON anywhere changes the value every later reader
     * sees, and it starts equal to LIST_VIEW, 1.
     */
    public static int LIST_VIEW = 1;//右视图
    public static int POSITON = 1;//默认右视图
    public static final int OFFSET_INDEX = 1;
    public static final double SCALE = 1.0d;
    /**
     * 昵称与密码的校验正则
     */
    public static final String NICK_MATCHING = "^[a-zA-Z0-9\\u4e00-\\u9fa5\\" +
            "!\\@\\#\\￥\\%\\^\\&\\*\\(\\)\\_\\=\\+\\-\\?\\~\\.\\-\\，\\。]+$";
    /**
     * Anchored by ^ and $ with +, so the whole input must be one or more of the listed letters,
     * digits and symbols and an empty string fails; unlike NICK_MATCHING it allows no CJK
     * characters or full-width comma and period. Example: "abc_123" matches, while "ab c" fails on
     * the space.
     */
    public static final String PWD_MATCHING = "^[a-zA-Z0-9\\!\\@\\#\\￥" +
            "\\%\\^\\&\\*\\(\\)\\_\\=\\+\\-\\?\\~\\.]+$";

    public static final String ORDER_TYPE_XBY = "XBY";
    public static final String ORDER_TYPE_HWY = "HWY";

    /**
     * These codes are not one sequence: POP_ORDER_RUNNING and POP_ORDER_ALTER_DIS are both 2, so a
     * switch cannot list both as cases.
     */
    public static final int POP_ORDER_RUNNING_INFO = 1;
    public static final int POP_ORDER_RUNNING = 2;
    public static final int POP_ORDER_STOP = 4;
    public static final int POP_ORDER_ALL = 100;
    public static final int POP_ORDER_ALTER_DIS = 2;
    public static final int POP_ORDER_ONRESTATR = 3;
    public static final int ORDERID = -1;
    /**
     * Here on is 0 and off is 1, the reverse of the extend-service states where open is 1 and
     * closed is 0, so the two groups must not be mixed.
     */
    public static final int ROOT_SWITCH_ON = 0;
    public static final int ROOT_SWITCH_OFF = 1;
    public static final int ROOT_STATE_NOTIP = 2;
    /**
     * Verification view codes are 1, 2, 3 and 5 here, with 4 taken by
     * DEVICE_LOCK_FORGET_PWD_VERIRI_VIEW below, so all five differ.
     */
    public static final int REGISTER_VERIFI_VIEW = 1;
    public static final int FORGET_PWD_VERIFI_VIEW = 2;
    public static final int PHONE_BOUND_VERIFI_VIEW = 3;
    public static final int THIRD_PHONE_BOUND_VERIFI_VIEW = 5;
    public static final int DEVICE_LOCK_FORGET_PWD_VERIRI_VIEW = 4;
    public static final int TYPE_QQ_LOGIN = 2;
    public static final int TYPE_WX_LOGIN = 4;
    /**
     * 设备列表详情界面状态
     */
    //重启
    public static final int DETIAL_RESTART = 0;
    //关闭
    public static final int DETIAL_CLOSE = 1;
    //删除
    public static final int DETIAL_DELETE = 2;
    //重置
    public static final int DETIAL_RESET = 3;
    /**
     * 主页左右滑动根布局切换状态
     */
    //第一次加载
    public static final int CARD_VIEW_SYNCHRONIZATION_LIST_VIEW_RESTART = 1;
    //滚动停止状态
    public static final int CARD_VIEW_SYNCHRONIZATION_LIST_VIEW_OVER = 2;
    //重置
    public static final int CARD_VIEW_SYNCHRONIZATION_LIST_VIEW_RESET = 3;
    //刷新桌面之后通知方式
    public static final int DESK_FRESH_TYPE_FILE = 1;
    public static final int DESK_FRESH_TYPE_COMMAND = 2;
    public static final int PER_TYPE_CPU_MEM = 1;
    public static final int PER_TYPE_STORAGE = 2;
    /**
     * 软件状态
     */
    public static final int STATE_INSTALL_SUCCESS = 1;
    public static final int STATE_INSTALL_FAIL = 2;
    /**
     * ddyRP 相关变量
     */
    //ddy RP 的类型 CREATE创建|DELETE删除
    public static final int CREATE = 1;
    /**
     * Creation is 1 and deletion is 3; 2 is not assigned here.
     */
    public static final int DELETE = 3;
    /**
     * 送时长的优惠券适用类型(0-全部卡型可用、1-新购卡型可用、2-续费卡型可用、3-VIP卡型可用、4-GVIP卡型可用)
     */
    public static final int COUPON_APPLY_TYPE_ALL = 0;
    /**
     * 优惠券优惠类型（1减免、2折扣）
     */
    public static final int COUPON_REDUCED = 1;
    public static final int COUPON_PERCENTS = 2;
    /**
     * 根据用户类型查询优惠券（0所有、1新增、2充值）
     */
    public static final int USER_TYPE_ALL = 0;
    public static final int USER_TYPE_ADD = 1;
    public static final int USER_TYPE_RECHARGE = 2;
    //设备clickflag
    public static final int OPEN_DEVICE_LOCK_PWD = 0;
    public static final int AMEND_DEVICE_LOCK_PWD = 1;
    /**
     * 修改组信息的标识
     */
    public static final long POP_DEFAULT_GROUP_ORDER_ALL = 0L;
    /**
     * Declared long so they compare with long group ids without a cast; 0 is the default group's
     * all-orders entry, and the negative values -1 and -2 mark the all-orders and create-group
     * entries.
     */
    public static final long POP_GROUP_ORDER_ALL = -1L;
    public static final long POP_GROUP_CREATE_GROUP = -2L;
    /**
     * 设备主页跳转到批量操作的标识
     */
    public static final int MAIN_ACTIVITY_SHOW_CHOOSE_ORDER_LIST_DIALOG = 1;
    /**
     * 设备主页跳转到批量管理的标识
     */
    public static final int DEVICE_BATCH_MANAGE_ACTIVITY_SHOW_CHOOSE_ORDER_LIST_DIALOG = 2;
}
