/*
 * Groups small holder classes, each nested static in MyEvent, that each carry one message's data.
 * Each class with fields exposes them publicly and sets them from its constructor, so a field
 * initializer only matters where a constructor leaves that field unassigned. Classes with no
 * fields carry nothing but their type. The same data shape often appears under several names, such
 * as the three title classes or the two coupon count classes, and only the class type tells them
 * apart.
 */
package com.gallelia.ddy.ui.my.event;

import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.gallelia.ddy.ui.login.bean.respone.UserInfo;
import com.gallelia.ddy.ui.my.bean.response.NoReadCouponResponeInfo;
import com.gallelia.ddy.ui.ysj.bean.GroupInfo;

import java.util.List;
import java.util.Map;

public class MyEvent {

    /**
     * 是否新用户登录
     */
    public static class IsNewUserLogin {
        public boolean isShow = false;

        public IsNewUserLogin(boolean isShow) {
            this.isShow = isShow;
        }
    }

    /**
     * 手机绑定成功
     */
    public static class PhoneBingSuccessEvent {
        public String phoneNumber = null;

        public PhoneBingSuccessEvent(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
    }

    /**
     * 图片上传成功
     */
    public static class AmendHeadFinshEvent {
        public String picPath;

        public AmendHeadFinshEvent(String picPath) {
            this.picPath = picPath;
        }
    }

    /**
     * JS操作改变标题
     */
    public static class JsTitleAmend {
        public String title;

        public JsTitleAmend(String title) {
            this.title = title;
        }
    }

    /**
     * JS操作改变标题
     */
    public static class SetNavigationBar {
        /**
         * Holds the same single title string as JsTitleAmend and JsTitleAmendInfo; only the class
         * type differs.
         */
        public String titleStr;

        public SetNavigationBar(String titleStr) {
            this.titleStr = titleStr;
        }
    }

    /**
     * JS操作改变标题
     */
    public static class JsTitleAmendInfo {
        public String titleStr;

        public JsTitleAmendInfo(String titleStr) {
            this.titleStr = titleStr;
        }
    }

    /**
     * 广告结束
     */
    public static class MyAdvertEvent {
        public boolean isSuccess = false;

        public MyAdvertEvent(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }
    }

    /**
     * 获取群组数据成功
     */
    public static class GetGroupDataSuccessEvent {
        /**
         * Stores the caller's list reference itself, not a copy, so later changes to that list
         * show through this field; null is stored as given.
         */
        public List<GroupInfo> mGroupInfos = null;

        public GetGroupDataSuccessEvent(List<GroupInfo> groups) {
            this.mGroupInfos = groups;
        }
    }

    /**
     * 刷新群组订单列表
     */
    public static class RefreshGroupOrderListEvent {
        /**
         * Starts at 0, but the only constructor always overwrites it; its values are not
         * interpreted in this class.
         */
        public int type = 0;

        public RefreshGroupOrderListEvent(int type) {
            this.type = type;
        }
    }

    /**
     * 刷新群组列表
     */
    public static class RefreshGroupDataEvent {

    }

    /**
     * 帧率显示
     */
    public static class FPSShow {
        public String fps = null;

        public FPSShow(String fps) {
            this.fps = fps;
        }
    }

    /**
     * 命令处理
     */
    public static class ProcessEvent {
        public String command = null;
        /**
         * Stays null when the one-argument constructor is used.
         */
        public String data = null;

        public ProcessEvent(String command) {
            this.command = command;
        }

        public ProcessEvent(String command, String data) {
            this.command = command;
            this.data = data;
        }
    }

    /**
     * ping延时
     */
    public static class PingShow {

        /**
         * Each of the four values stays "?" unless the constructor finds exactly four parts.
         */
        public String min = "?";
        public String avg = "?";
        public String max = "?";
        public String mdev = "?";


        /**
         * Expects a slash-separated string; for example "1.2/3.4/5.6/0.7" gives min 1.2, avg 3.4,
         * max 5.6 and mdev 0.7. ping must not be null, since split is called on it directly.
         */
        public PingShow(String ping) {
            // String.split drops trailing empty parts, so "1/2/3/" yields three parts and leaves
            // all four fields as "?".
            String[] p = ping.split("/");
            // Any other count, such as "1/2/3", assigns nothing; the parts are stored as strings
            // without checking that they are numbers.
            if (p.length == 4) {
                min = p[0];
                avg = p[1];
                max = p[2];
                mdev = p[3];
            }
        }
    }

    public static class LeftPackets {

        public int audioLeft = 0;
        public int videoLeft = 0;

        /**
         * The constructor assigns both counts, so the zero defaults are never seen.
         */
        public LeftPackets(int audioLeft, int videoLeft) {
            this.audioLeft = audioLeft;
            this.videoLeft = videoLeft;
        }

    }

    public static class RxRate {
        public String rx;

        public RxRate(String rx) {
            this.rx = rx;
        }
    }

    /**
     * Has no fields; receiving an instance of this type is the whole message, as with the other
     * empty classes below.
     */
    public static class GoneMyHotDotEvent {

    }

    public static class DurationCardRechargeEvent {

    }

    /*
     * 下拉切换横竖屏
     * */
    public static class ShotSwitch {
        public boolean open = false;
        public boolean enterLive = false;

        /**
         * The two flags are set independently, so all four combinations of open and enterLive can
         * be sent.
         */
        public ShotSwitch(boolean open, boolean enterLive) {
            this.open = open;
            this.enterLive = enterLive;
        }
    }

    /*
     * 改变选中分辨率
     * */
    public static class ShotPC {
        public int position = 0;

        /**
         * position is stored as given, with no range check against any list.
         */
        public ShotPC(int position) {
            this.position = position;
        }
    }

    public static class Lock9PwdSetSuccess {
        public long orderID = 0;

        public Lock9PwdSetSuccess(long orderID) {
            this.orderID = orderID;
        }
    }

    /**
     * 微信支付
     */
    public static class FinishWXPayEntryActivity {
        public FinishWXPayEntryActivity() {
        }
    }

    public static class GetNewWelFare {

    }

    public static class MyCouponNew {
        public boolean bNew = false;

        public MyCouponNew(boolean bNew) {
            this.bNew = bNew;
        }
    }

    /**
     * 扩展-订单列表-选中的选项
     */
    public static class ExtendSelectedOrders {
        public List<Long> orderIDs = null;

        /**
         * Keeps the caller's list of order ids by reference; null is accepted and stored as is.
         */
        public ExtendSelectedOrders(List<Long> orderIDs) {
            this.orderIDs = orderIDs;
        }
    }

    public static class RefreshExtendService {

    }

    /**
     * 从shortcut传来的参数
     */
    public static class FromShortCut {
        public String shortcutParam = "";

        /**
         * The empty-string default is always replaced, and a null argument is stored as null.
         */
        public FromShortCut(String shortcutParam) {
            this.shortcutParam = shortcutParam;
        }
    }

    public static class finishGetPreset {

    }

    /**
     * 青少年模式关闭
     */
    public static class TeenModelClose {

        public boolean isOpen = false;

        public TeenModelClose(boolean isOpen) {
            this.isOpen = isOpen;
        }
    }

    /**
     * 是否有新的优惠券
     */
    public static class ShowCouponTip {

        public boolean isShow = false;
        public int couponNum = 0;

        /**
         * Takes the count first and the flag second, the opposite of the field order above.
         */
        public ShowCouponTip(int couponNum, boolean isShow) {
            this.couponNum = couponNum;
            this.isShow = isShow;
        }
    }

    /**
     * 显示优惠券弹窗
     */
    public static class ShowCouponDialog {
        public String Key = "";

        public ShowCouponDialog(String Key) {
            this.Key = Key;
        }
    }

    /**
     * 未读优惠券数量
     */
    public static class MyShowCouponNum {

        /**
         * MyShowCouponNum and UpdateCouponNum hold the same NoReadCouponResponeInfo field; only
         * their class type tells a receiver which one it got.
         */
        public NoReadCouponResponeInfo responeInfo;

        public MyShowCouponNum(NoReadCouponResponeInfo responeInfo) {
            this.responeInfo = responeInfo;
        }
    }

    public static class UpdateCouponNum {

        public NoReadCouponResponeInfo responeInfo;

        public UpdateCouponNum(NoReadCouponResponeInfo responeInfo) {
            this.responeInfo = responeInfo;
        }
    }

    /**
     * 重启程序
     */
    public static class Reboot {

    }

    /**
     * 登录成功
     */
    public static class LoginSuccessEvent {
        public UserInfo userInfo = null;
        public int nextStep = 0;

        /**
         * Both fields come from the arguments; nextStep is an int whose values are not interpreted
         * in this class.
         */
        public LoginSuccessEvent(UserInfo userInfo, int nextStep) {
            this.userInfo = userInfo;
            this.nextStep = nextStep;
        }
    }

    /**
     * 获取用户信息成功
     */
    public static class GetUserInfoSuccessEvent {
        public UserInfo userInfo = null;

        public GetUserInfoSuccessEvent(UserInfo userInfo) {
            this.userInfo = userInfo;
        }
    }

    public static class AmendNick {
        public String nickName = "";

        public AmendNick(String nickName) {
            this.nickName = nickName;
        }
    }

    public static class LogoutEvent {
        public boolean isNeedJumpLoginUI = false;


        /**
         * Leaves isNeedJumpLoginUI at false; use the boolean constructor to set it.
         */
        public LogoutEvent() {
        }

        public LogoutEvent(boolean isNeedJumpLoginUI) {
            this.isNeedJumpLoginUI = isNeedJumpLoginUI;
        }
    }

    public static class DeleteExpireOrderSuccess {

    }

    public static class FefreshOrderInfo {
        /**
         * Starts at -1, but the single constructor always replaces it with id.
         */
        public long Orderid = -1;

        public FefreshOrderInfo(long id) {
            Orderid = id;
        }
    }

    /**
     * Unlike FefreshOrderInfo, this class carries no order id.
     */
    public static class RefreshOrderInfo {

    }

    public static class GetOrderListSuccess {
        public List<OrderInfoRespone> orderResponeInfos = null;

        public GetOrderListSuccess(List<OrderInfoRespone> List) {
            orderResponeInfos = List;
        }
    }

    public static class ALterDis {
        public long orderId = -1;
        public String dis = null;

        public ALterDis(long id, String Dis) {
            orderId = id;
            dis = Dis;
        }
    }

    public static class FefreshDetial {
        public OrderInfoRespone orderInfo = null;

        public FefreshDetial(OrderInfoRespone orderinfo) {
            orderInfo = orderinfo;
        }
    }

    public static class AlterInfoList {
        public List<OrderInfoRespone> orderResponeInfos = null;

        public AlterInfoList(List<OrderInfoRespone> List) {
            orderResponeInfos = List;
        }
    }

    public static class FefreshData {
        public OrderInfoRespone orderInfo = null;
        /**
         * The default 2 never survives construction, because the only constructor assigns Type to
         * it.
         */
        public int type = 2;

        public FefreshData(int Type, OrderInfoRespone info) {
            type = Type;
            orderInfo = info;
        }
    }

    public static class ClostOrderInfo {
        /**
         * Held as an int here, while the order ids in FefreshOrderInfo, ALterDis and
         * ReStartAndOver are long.
         */
        public int Orderid = -1;

        public ClostOrderInfo(int Orderid) {
            this.Orderid = Orderid;
        }
    }

    public static class FefreshBulltin {
    }

    /*重启或结束设备*/
    public static class ReStartAndOver {
        public int mType = 0; // 0 重启,1,结束设备
        public long Orderid = -1;

        public ReStartAndOver(int type, long id) {
            mType = type;
            Orderid = id;
        }
    }

    /**
     * 点击推送通知唤起应用，extras 为通知携带的参数
     */
    public static class NotificationClick {
        /**
         * Holds the caller's map itself, so later edits to it show here; it may be null.
         */
        public Map<String, String> extras;

        public NotificationClick(Map<String, String> extras) {
            this.extras = extras;
        }
    }

}
