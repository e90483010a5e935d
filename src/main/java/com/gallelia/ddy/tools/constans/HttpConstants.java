/*
 * Holds the server endpoint addresses the app calls, each built as a single string that callers
 * send requests to. Nearly all are the result of DomainUtils.getApiBaseHttpUrl() with a
 * controller/action path appended. A few are built differently: one uses a second base from
 * getDapiBaseHttpUrl(), one is a fixed literal, and one reads its base from app meta-data through
 * MetaDataUtils. Only APP_PRESET_APP is static, so every other address is read from an instance of
 * the class.
 */
package com.gallelia.ddy.tools.constans;

import com.zalrezo.ddy.base.util.MetaDataUtils;
import com.zalrezo.ddy.net.utils.DomainUtils;

/**
 * APP_PRESET_APP is static, so it is computed once, when the class is first initialised, and then
 * stays fixed. Every other field is an instance field, so its initializer runs on each
 * construction and picks up whatever base URL DomainUtils returns at that moment. Paths are joined
 * with plain concatenation and no separator is added, so the base must already end in a slash: a
 * base ending in "/" plus "Login/AutoLogin" gives ".../Login/AutoLogin". API_WX_BASE_URL and
 * GET_QQ_UNIONID end in "?", so callers append the query string directly. GET_QQ_UNIONID is not
 * final and can be reassigned on an instance.
 */
public class HttpConstants {

    /**
     * 获取预置APP列表
     */
    public static final String APP_PRESET_APP = DomainUtils.getApiBaseHttpUrl() + "App/GetOpenfxPresetAppV1";
    /**
     * 用户名登录
     */
    public final String user_name_login = DomainUtils.getApiBaseHttpUrl() + "Login/UserNameLogin";

    /**
     * 微信获取access_token接口
     */
    public final String API_WX_BASE_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?";

    /**
     * 自动登录
     */
    public final String login_auto_login = DomainUtils.getApiBaseHttpUrl() + "Login/AutoLogin";
    /**
     * 获取用户信息
     */
    public final String account_userinfo = DomainUtils.getApiBaseHttpUrl() + "Account/UserInfo";

    /**
     * 第三方登录
     */
    public final String third_login = DomainUtils.getApiBaseHttpUrl() + "Login/ThirdLogin";

    /**
     * 判断第三方账号是否存在
     */
    public final String third_exists = DomainUtils.getApiBaseHttpUrl() + "Login/ThirdExists";

    /**
     * 第三方登录并绑定手机号
     */
    public final String third_login_bind = DomainUtils.getApiBaseHttpUrl() + "Login/ThirdLoginAndBindTel";

    /**
     * 注册发送短信
     */
    public final String register_send_sms_verifycoden = DomainUtils.getApiBaseHttpUrl() + "Register/SendSMSVerifyCode";

    /**
     * 找回密码发送短信
     */
    public final String findpassword_send_sms_verifycode = DomainUtils.getApiBaseHttpUrl() + "FindPassword/SendSMSVerifyCode";

    /**
     * 更换手机号短信
     */
    public final String account_send_sms_verify_code = DomainUtils.getApiBaseHttpUrl() + "Account/SendSMSVerifyCode";

    /**
     * 手机号注册接口
     */
    public final String register_reg_by_mobile_phone = DomainUtils.getApiBaseHttpUrl() + "Register/RegByMobilePhone";

    /**
     * 找回密码提交新密码
     */
    public final String find_password_change_pwd = DomainUtils.getApiBaseHttpUrl() + "FindPassword/ChangePwd";

    /**
     * 绑定手机号
     */
    public final String account_bind_phone = DomainUtils.getApiBaseHttpUrl() + "Account/BindPhone";

    /**
     * 修改昵称
     */
    public final String update_edit_nick_name = DomainUtils.getApiBaseHttpUrl() + "Account/EditNickName";

    /**
     * 修改头像
     */
    public final String account_edit_avatar = DomainUtils.getApiBaseHttpUrl() + "Account/EditAvatar";

    /**
     * 领取福利
     */
    public final String app_receive_welfare = DomainUtils.getApiBaseHttpUrl() + "App/ReceiveWelfare";

    /**
     * 兑换按量卡
     */
    public final String app_exchange_card = DomainUtils.getApiBaseHttpUrl() + "App/ExchangeCard";

    /**
     * 断开连接上报
     */
    public final String APP_DEV_ABNORMAL_REMIND = DomainUtils.getApiBaseHttpUrl() + "App/DevAbnormalRemind";

    /**
     * 我的订单数据
     */
    public final String app_order_list = DomainUtils.getApiBaseHttpUrl() + "HWYOrder/OrderList";

    /**
     * 获取订单组列表数据
     */

    public final String ORDER_GROUP_ORDER_LIST = DomainUtils.getApiBaseHttpUrl() + "OrderGroup/OrderList";

    /**
     * 消息通知接口
     */
    public final String app_msgs = DomainUtils.getApiBaseHttpUrl() + "App/Msgs";

    /**
     * 公告消息-获取列表
     */
    public final String app_notice_msgs = DomainUtils.getApiBaseHttpUrl() + "App/NoticeMsgs";

    /**
     * 用户消息-获取列表
     */
    public final String app_user_msgs = DomainUtils.getApiBaseHttpUrl() + "App/UserMsgs";

    /**
     * 获取我的菜单广告
     */
    public final String get_adlist = DomainUtils.getApiBaseHttpUrl() + "App/Ads";
    /**
     * 获取SDK广告
     */
    public final String get_SDKAds = DomainUtils.getApiBaseHttpUrl() + "App/SDKAds";

    /**
     * 获取QQ的unionid
     */
    public String GET_QQ_UNIONID = MetaDataUtils.getMetaDataInApp("QQ_GRAPH_URL") + "oauth2.0/me?";


    /**
     * 创建订单
     */
    public final String app_create_order = DomainUtils.getApiBaseHttpUrl() + "HWYOrder/CreateOrder";

    /**
     * 修改备注
     */
    public final String app_alter_dis_order = DomainUtils.getApiBaseHttpUrl() + "HWYOrder/EditOrderRemark";

    /**
     * 订单详情
     */
    public final String app_detail_order = DomainUtils.getApiBaseHttpUrl() + "HWYOrder/OrderDetail";

    /**
     * 启动订单
     */
    public final String app_start_order = DomainUtils.getApiBaseHttpUrl() + "HWYOrder/Start";

    /**
     * 停止订单
     */
    public final String app_stop_order = DomainUtils.getApiBaseHttpUrl() + "HWYOrder/End";

    /**
     * 获取预设apk列表
     */
    public final String app_preset = DomainUtils.getApiBaseHttpUrl() + "App/Preset";

    /**
     * 更新接口
     */
    public final String APP_UPDATE = DomainUtils.getApiBaseHttpUrl() + "App/AppUpdate";

    /**
     * 同步角标配置信息
     */
    public final String APPMARKET_APPS_SHORTCUT = DomainUtils.getApiBaseHttpUrl() + "AppMarket/AppsShortcut";

    /**
     * 同步文件夹配置信息
     */
    public final String APPMARKET_APPS_FOLDERS = DomainUtils.getApiBaseHttpUrl() + "AppMarket/AppsFolders";

    /**
     * 订单日志
     */
    public final String ORDER_LOG = DomainUtils.getApiBaseHttpUrl() + "HWYOrder/OrderLog";

    /**
     * 删除订单
     */
    public final String ORDER_Delete = DomainUtils.getApiBaseHttpUrl() + "HWYOrder/Delete";

    /**
     * 订单回执
     */
    public final String ORDERRECEIPT = DomainUtils.getApiBaseHttpUrl() + "HWYOrder/OrderReceipt";

    /**
     * 购买会员单号提交
     */
    public final String ORDERLOGRECORD = DomainUtils.getApiBaseHttpUrl() + "HWYOrder/OrderLogRecord";

    /**
     * 购买会员单号提交（多条）
     */
    public final String ORDERLOGSRECORD = DomainUtils.getApiBaseHttpUrl() + "HWYOrder/OrderLogsRecord";


    /**
     * This field and the two after it have no descriptive comment and form a group under the
     * "OBS/" path on the same getApiBaseHttpUrl() base. Like the other instance fields, each is
     * rebuilt whenever a HttpConstants object is created. This one addresses the "UploadTask"
     * action.
     */
    public final String OBS_UPLOAD_TASK = DomainUtils.getApiBaseHttpUrl() + "OBS/UploadTask";

    /**
     * Addresses the "OBS/UploadReceipt" action on the same base as the upload-task address above
     * it. It is concatenated the same way, so the base URL must end in a slash for the path to
     * form correctly.
     */
    public final String OBS_UPLOAD_RECEIPT = DomainUtils.getApiBaseHttpUrl() + "OBS/UploadReceipt";

    /**
     * Addresses the "OBS/UnfinishedTask" action. Its spelling ("Unfinished") differs from the
     * field name's "UN_FINISHED", so the string literal is what reaches the server.
     */
    public final String OBS_UN_FINISHED_TASK = DomainUtils.getApiBaseHttpUrl() + "OBS/UnfinishedTask";

    /**
     * 订单组列表
     */
    public final String ORDERGROUP_SINGLE_GROUP_LIST = DomainUtils.getApiBaseHttpUrl() + "OrderGroup/SingleGroupList";

    /**
     * 批量购买 创建订单
     */
    public final String HWYORDER_BATCH_CREATE_ORDER = DomainUtils.getApiBaseHttpUrl() + "HWYOrder/BatchCreateOrder";

    /**
     * 批量购买 中的 一键开机
     */
    public final String HWYORDER_BATCH_START = DomainUtils.getApiBaseHttpUrl() + "HWYOrder/BatchStart";

    /**
     * 批量购买 中的 一键关机
     */
    public final String HWYORDER_BATCH_END = DomainUtils.getApiBaseHttpUrl() + "HWYOrder/BatchEnd";

    /**
     * 批量购买 中的 删除订单
     */
    public final String HWYORDER_BATCH_DELECT = DomainUtils.getApiBaseHttpUrl() + "HWYOrder/BatchDelete";

    /**
     * 订单分组
     */
    public final String ORDER_GROUP_CREATE_GROUP = DomainUtils.getApiBaseHttpUrl() + "OrderGroup/CreateGroup";

    /**
     * 删除分组
     */
    public final String ORDER_GROUP_DELETE_GROUP = DomainUtils.getApiBaseHttpUrl() + "OrderGroup/DeleteGroup";

    /**
     * 分组重命名
     */
    public final String ORDER_GROUP_RENAME_GROUP = DomainUtils.getApiBaseHttpUrl() + "OrderGroup/RenameGroup";

    /**
     * 分组关联
     */
    public final String ORDER_GROUP_BATCH_ATTACH_GROUP = DomainUtils.getApiBaseHttpUrl() + "OrderGroup/BatchAttachGroup";

    /**
     * 通过groupid 拉取订单信息
     */
    public final String ORDERGROUP_ORDERLIST = DomainUtils.getApiBaseHttpUrl() + "OrderGroup/GroupList";

    /**
     * 批量安装
     */
    public final String APP_BATCH_INSTALL = DomainUtils.getApiBaseHttpUrl() + "App/BatchInstall";

    /**
     * 批量安装-提交回执
     */
    public final String BATCH_INSTALL_RECEIPT = DomainUtils.getApiBaseHttpUrl() + "App/BatchInstallReceipt";

    /**
     * 批量安装-获取历史记录
     */
    public final String APP_BATCH_INSTALL_LOG = DomainUtils.getApiBaseHttpUrl() + "App/AppInstallLog";

    /**
     * 意见反馈
     */
    public final String APP_FEED_BACK = DomainUtils.getApiBaseHttpUrl() + "App/AppFeedBack";
    /**
     * 订单过期提醒不再显示
     */
    public final String HWYORDER_DONT_SHOW_EXPIREREMIND = DomainUtils.getApiBaseHttpUrl() + "HWYOrder/DontShowExpireRemind";

    /**
     * 手动删除过期订单
     */
    public final String HWYORDER_DELETE_EXPIRE_ORDER = DomainUtils.getApiBaseHttpUrl() + "HWYOrder/DeleteExpireOrder";

    /***
     * 兑换月卡
     */
    public final String APP_EXCHANGE_MONTH_CARD = DomainUtils.getApiBaseHttpUrl() + "App/ExchangeMonthCard";
    /**
     * 我的菜单 按量月卡
     */
    public final String HWYORDER_MONTH_ORDER_LIST = DomainUtils.getApiBaseHttpUrl() + "HWYOrder/MonthOrderList";

    /**
     * 锁定初始化
     */
    public final String DEVICE_LOCKER_CREATE = DomainUtils.getApiBaseHttpUrl() + "Device/LockerCreate";
    /**
     * 锁定检查
     */
    public final String DEVICE_LOCKER_CHECK = DomainUtils.getApiBaseHttpUrl() + "Device/LockerCheck";
    /**
     * 执行清理
     */
    public final String DEVICE_LOCKER_CLEAR = DomainUtils.getApiBaseHttpUrl() + "Device/LockerClear";
    /**
     * 执行自定义清理
     */
    public final String DEVICE_ORDER_LOCKER_CLEAR = DomainUtils.getApiBaseHttpUrl() + "Device/OrderLockerClear";

    /**
     * 更新锁定信息
     */
    public final String DEVICE_LOCKER_UPDATE = DomainUtils.getApiBaseHttpUrl() + "Device/LockerUpdate";
    /**
     * 下发清理指令
     */
    public final String DEVICE_SEND_LOCKER_RESET_MSG = DomainUtils.getApiBaseHttpUrl() + "Device/SendLockerResetMsg";
    /**
     * 恢复锁定初始状态
     */
    public final String DEVICE_LOCKER_RESET = DomainUtils.getApiBaseHttpUrl() + "Device/LockerReset";
    /**
     * app启用或禁用锁定功能
     */
    public final String DEVICE_LOCKER_ENABLE = DomainUtils.getApiBaseHttpUrl() + "Device/LockerEnable";
    /**
     * 更新订单锁定信息
     */
    public final String DEVICE_UPDATE_ORDER_LOCKER = DomainUtils.getApiBaseHttpUrl() + "Device/UpdateOrderLocker";
    /**
     * 获取设备订单信息
     */
    public final String DEVICE_ORDER = DomainUtils.getApiBaseHttpUrl() + "Device/Order";

    /**
     * 福利任务菜单
     */
    public final String APP_GET_DAYWELFAREINFO = DomainUtils.getApiBaseHttpUrl() + "App/GetDayWelFareInfo";
    /**
     * 福利任务领取
     */
    public final String APP_RECEIVE_DAYWELFARE = DomainUtils.getApiBaseHttpUrl() + "App/ReceiveDayWelfare";
    /**
     * 未读的优惠券兑换码
     */
    public final String APP_NOREADCOUPONREDEEMCODE = DomainUtils.getApiBaseHttpUrl() + "App/NoReadCouponRedeemCode";
    /**
     * 获取扩展服务
     */
    public final String EXS_OBTAINEXSERVICES = DomainUtils.getApiBaseHttpUrl() + "exs/ObtainExServices";
    /**
     * 同步设备信息
     */
    public final String APP_SYNC_DEVICEINFO = DomainUtils.getApiBaseHttpUrl() + "App/SyncDeviceInfo";
    /**
     * 同步订单ROOT状态
     */
    public final String APP_SYNC_ORDERROOT = DomainUtils.getApiBaseHttpUrl() + "App/SyncOrderRootStauts";
    /**
     * 到期拆机信息填报
     */
    public final String APP_FILL_DEMOLITIONLOG = DomainUtils.getApiBaseHttpUrl() + "App/FillDemolitionLog";


    /**
     * 优惠券活动数据接口
     */
    public final String APP_COUPON_ACTIVITY = DomainUtils.getApiBaseHttpUrl() + "App/CouponActivity";
    /**
     * 优惠券
     */
    public final String APP_COUPON_CARDINFO = DomainUtils.getApiBaseHttpUrl() + "App/CouponCardInfo";


    /**
     * 扩展服务订单列表
     */
    public final String EXS_EXSERVICES_ORDERLIST = DomainUtils.getApiBaseHttpUrl() + "exs/ExServicesOrderList";

    /**
     * 游戏发现  主页
     */
    public final String GAME_DISCOVERY_HOME = DomainUtils.getApiBaseHttpUrl() + "DiscoveryGame/HomePage";
    /**
     * 游戏发现  搜索
     */
    public final String GAME_DISCOVERY_SEARCH = DomainUtils.getApiBaseHttpUrl() + "DiscoveryGame/SearchPage";
    /**
     * 游戏发现  详情
     */
    public final String GAME_DISCOVERY_DETAIL = DomainUtils.getApiBaseHttpUrl() + "DiscoveryGame/GameDetail";
    /**
     * 游戏发现 点击统计
     */
    public final String GAME_STATISTICS_ACTION = DomainUtils.getApiBaseHttpUrl() + "DiscoveryGame/DiscoveryGameStat";

    /**
     * 推送热补丁
     */
    public final String APP_PUSH_PATCH = DomainUtils.getApiBaseHttpUrl() + "App/PushPatch";
    /**
     * 补丁代码
     */
    public final String APP_PATCH_CODE = DomainUtils.getApiBaseHttpUrl() + "App/PatchCode";
    /**
     * 补丁订单
     */
    public final String APP_PATCH_ORDER = DomainUtils.getApiBaseHttpUrl() + "App/PatchOrder";
    /**
     * 更新引导图
     */
    public final String APP_UPDATE_GUIDE = DomainUtils.getApiBaseHttpUrl() + "App/AppUpdateImg";
    /**
     * 云机网络检测
     */
    public final String APP_DEVICE_NETWORK_CHECK = DomainUtils.getDapiBaseHttpUrl() + "Device/DeviceNetworkCheck";

}
