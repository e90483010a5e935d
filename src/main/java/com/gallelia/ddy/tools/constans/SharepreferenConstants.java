/*
 * Collects the string names the app uses for stored preferences: one shared file name,
 * SHARE_NAME_FILE, plus the keys saved under it. Some constants are complete keys. Others end in
 * "_" and act as prefixes that are completed with an id. Several come in date-and-count pairs,
 * such as AD_DEVICE_PAGE_TOP_SHOW_DATE and AD_DEVICE_PAGE_TOP_SHOW_NUM.
 */
package com.gallelia.ddy.tools.constans;

/**
 * All members are static final Strings, and the string value, not the constant's name, is the
 * stored key. LOCK_GUIDE_SHOW, for example, holds "lock_guide_show2". Changing a value therefore
 * changes which saved entry is read, and data stored under the old string is no longer found. The
 * prefix constants PER_NO_TIP_CPU, PER_NO_TIP_STORAGE, ROOT_TIP_ORDERID, SDK_AD_POSITION_PREFIX
 * and ENCODE_IP_ORDERID are meant to have an id appended. For example, ROOT_TIP_ORDERID plus order
 * id "42" gives the key "root_tip_42", so each order gets its own entry. The SHARE_FILE_NAME_FOR_*
 * values are identical to their constant names.
 */
public class SharepreferenConstants {


    //欢迎页
    public final static String SHARE_FILE_NAME_FOR_WELCOME_FILE_NODE = "SHARE_FILE_NAME_FOR_WELCOME_FILE_NODE";
    //首页云机广告轮播
    public final static String SHARE_FILE_NAME_FOR_INDEXT_ROLL_FILE_NODE = "SHARE_FILE_NAME_FOR_INDEXT_ROLL_FILE_NODE";
    //首页右侧广告
    public final static String SHARE_FILE_NAME_FOR_INDEXT_RIGHT_FILE_NODE = "SHARE_FILE_NAME_FOR_INDEXT_RIGHT_FILE_NODE";
    //云机页顶部广告
    public final static String SHARE_FILE_NAME_FOR_DEVICE_PAGE_TOP_FILE_NODE = "SHARE_FILE_NAME_FOR_DEVICE_PAGE_TOP_FILE_NODE";

    //云机管理页顶部广告
    public final static String SHARE_FILE_NAME_FOR_MANAGER_TOP_FILE_NODE = "SHARE_FILE_NAME_FOR_MANAGER_TOP_FILE_NODE";

    // 我的页面
    public final static String SHARE_FILE_NAME_FOR_MY_FILE_NODE = "SHARE_FILE_NAME_FOR_MY_FILE_NODE";

    //首页中间广告
    public final static String SHARE_FILE_NAME_FOR_INDEXT_CENTER_FILE_NODE = "SHARE_FILE_NAME_FOR_INDEXT_CENTER_FILE_NODE";

    //广告位
    public final static String SHARE_FILE_NAME_FOR_ADVERT = "SHARE_FILE_NAME_FOR_ADVERT";

    //发现页入口
    public final static String SHARE_FILE_NAME_FOR_DISCOVER_PAGE_ENTRANCE = "SHARE_FILE_NAME_FOR_DISCOVER_PAGE_ENTRANCE";

    /**
     * 公共的sharepreference文件名
     */
    public static final String SHARE_NAME_FILE = "share_name_file";
    /**
     * 公告id
     */
    public static final String BULLETINID = "BulletinId";
    /**
     * 当前的视频清晰度
     */
    public static final String LASTED_VIDEO_RATE = "lasted_video_rate";
    /**
     * 视频清晰度是否为自动
     */
    public static final String VIDEO_RATE_IS_AUTO = "video_rate_is_auto";
    /**
     * 最后一次记录直播item的pos
     */
    public static final String LIVE_LOADING_ITEM_POSITION = "loading_item_pos";

    /**
     * 购买过ROOT服务的标识
     */
    public static final String BUY_ROOT_SERVICE_FLAG = "buy_root_service_flag";

    /**
     * 当前的welcome信息
     */
    public static final String CURRENT_WELCOME_INFO = "current_welcome_info";

    /**
     * 预设公告
     */
    public static final String PRESET_BULLETIN = "preset_bulletin";

    /**
     * 用户信息的集合
     */
    public static final String ACCOUNT_INFO_LIST = "account_info_list";

    /**
     * 当前的登录的用户
     */
    public static final String ACCOUNT_INFO_CURRENT = "account_info_current";

    /**
     * 隐私政策是否同意
     */
    public static final String PRIVACY_IS_AGREE = "privacy_is_agree";

    /**
     * 离开直播间的提醒开关状态
     */
    public static final String SETTING_ACTIVITY_QUIT_LIVE_WARN_SWITCH = "quit_live_warn";

    /**
     * 非Wifi下的提醒开关状态
     */
    public static final String SETTING_ACTIVITY_NO_WIFI_WARN_SWITCH = "no_wifi_warn_switch";


    /**
     * 用户信息
     */
    public static final String USER_INFO_NODE = "user_Info";

    /**
     * CPU过高不再提示的前缀
     */
    public static final String PER_NO_TIP_CPU = "tip_cpu_";

    /**
     * 存储空间不足不再提示的前缀
     */
    public static final String PER_NO_TIP_STORAGE = "tip_storage_";

    /**
     * 每天展示的免费福利的次数
     */
    public static final String DAILY_WELFARE_SHOW_TIMES = "daily_welfare_show_times";
    /**
     * 云机页顶部广告的key
     */
    public static final String AD_ID_DEVICE_PAGE_TOP = "AD_ID_DEVICE_PAGE_TOP";
    /**
     * 云机页顶部广告的展示日期
     */
    public static final String AD_DEVICE_PAGE_TOP_SHOW_DATE = "AD_DEVICE_PAGE_TOP_SHOW_DATE";
    /**
     * 云机页顶部广告的展示次数
     */
    public static final String AD_DEVICE_PAGE_TOP_SHOW_NUM = "AD_DEVICE_PAGE_TOP_SHOW_NUM";
    /**
     * 首页中间栏广告弹窗
     */
    public static final String INDEX_CENTER_AD_REMIND_DIALOG = "index_center_ad_remind_dialog";
    /**
     * 首页中间栏广告的展示日期
     */
    public static final String INDEX_CENTER_AD_REMIND_SHOW_DATE = "index_center_ad_remind_show_date";
    /**
     * 首页中间栏广告的展示次数
     */
    public static final String INDEX_CENTER_AD_REMIND_SHOW_NUM = "index_center_ad_remind_show_num";

    /**
     * ROOT提示的前缀，后接订单id
     */
    public static final String ROOT_TIP_ORDERID = "root_tip_";

    /**
     * 青少年模式提示的展示日期
     */
    public static final String TEEN_MODEL_SHOW_DATE = "teen_model_show_date";
    /**
     * 青少年模式密码
     */
    public static final String TEEN_MODEL_PASSWORD = "teen_model_password";
    /**
     * 是否启用青少年模式
     */
    public static final String TEEN_MODEL_STATUS = "teen_model_status";

    /**
     * 网络慢时是否提醒
     */
    public static final String REMIND_SLOW_NETWORK = "remind_slow_network";


    /**
     * SDK广告记录的当天日期
     */
    public static final String SDK_AD_TODAY_DATE = "sdk_ad_today_date";

    /**
     * 每个广告位展示次数的前缀
     */
    public static final String SDK_AD_POSITION_PREFIX = "sdk_ad_pos_prefix_";


    /**
     * 今天广告的展示次数
     */
    public static final String TODAY_AD_SHOW_TIMES = "today_ad_show_times";

    /**
     * 每个order id 生成对应的 encode ip
     */

    public static final String ENCODE_IP_ORDERID = "encode_ip_";


    /**
     * 重启的订单id
     */
    public final static String RESTART_ODRER_ID = "restart_odrer_id";


    /**
     * 提醒浮层的时间
     */
    public final static String Duration_CART_REMIND_TIME = "Duration_CART_REMIND_TIME";

    /**
     * 虚拟键盘显示或隐藏的状态
     */
    public static final String VIRTUAL_KEY_BOARD_SHOW_OR_HIDE = "VIRTUAL_KEY_BOARD_SHOW_OR_HIDE";

    /**
     * 专业视图显示或隐藏的状态
     */
    public static final String PROFESSION_VIEW_SHOW_OR_HIDE = "PROFESSION_VIEW_SHOW_OR_HIDE";

    /**
     * 公告消息上次阅读的时间
     */
    public static final String NOTICE_MESSAGE_READ_LAST_TIME = "notice_message_read_last_time";

    /**
     * 锁定引导
     */
    public static final String LOCK_GUIDE_SHOW = "lock_guide_show2";

    /**
     * 锁定引导 更多步骤
     */
    public static final String LOCK_GUIDE_MORE_SHOW = "lock_guide_more_show2";


    /**
     * 修复补丁代码
     */
    public static final String PATCH_CODE = "patch_code";


    /**
     * 修复补丁orderid
     */
    public static final String PATCH_ORDER = "patch_order";
}
