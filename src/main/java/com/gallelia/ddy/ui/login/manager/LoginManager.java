/*
 * The getters all read through getInfo and return an empty string, 0, false or null when nobody is
 * logged in. The card count and welfare setters change the held UserInfo and write it back through
 * save, and do nothing while logged out. Being logged in means a stored UserInfo with a non-empty
 * UCID. The held object and the storage are reached only through synchronized methods on the
 * single instance.
 */
package com.gallelia.ddy.ui.login.manager;

import android.text.TextUtils;

import com.gallelia.ddy.ui.login.bean.respone.NewWelFare;
import com.gallelia.ddy.ui.login.bean.respone.UserInfo;
import com.gallelia.ddy.ui.welcome.bean.BulletinInfo;
import com.zalrezo.ddy.base.util.Utils;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;

/**
 * 当前登录用户。登录成功后 LoginActivityModel 把 UserInfo 存到 share_name_file/user_Info，
 * 这里第一次用到时从那里读出并持有；clearUserInfo 丢掉持有的副本和存储的用户（退出登录）。
 */
public class LoginManager {
    private static final String FILE = "share_name_file";
    private static final String KEY = "user_Info";

    private static LoginManager sInstance;
    /**
     * Cached copy, null until first loaded and null again after clearUserInfo.
     */
    private UserInfo mInfo;
    private boolean mDeviceLockOnOff;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /**
     * 当前用户，没有登录时为 null。
     */
    public synchronized UserInfo getInfo() {
        if (mInfo == null) {
            // Only reached while nothing is cached, so when no user is stored the preference is
            // read again on every call.
            Object object = SharepreferenceUtils.jsonToClass(Utils.getApp(), FILE, KEY);
            // Anything that is not a UserInfo, including null, leaves the cache empty, and the
            // method then returns null.
            if (object instanceof UserInfo) {
                mInfo = (UserInfo) object;
            }
        }
        return mInfo;
    }

    /**
     * 丢掉持有的用户，并清掉存储的用户；之后要登录用户的话由调用方再 saveClass。
     */
    public synchronized void clearUserInfo() {
        mInfo = null;
        SharepreferenceUtils.saveClass(Utils.getApp(), FILE, KEY, null);
    }

    /**
     * The single write path for the setters: it updates the cache and persists the same object so
     * the two stay equal.
     */
    private synchronized void save(UserInfo info) {
        mInfo = info;
        SharepreferenceUtils.saveClass(Utils.getApp(), FILE, KEY, info);
    }

    public boolean isLogin() {
        UserInfo info = getInfo();
        // A stored user whose UCID is empty or null still counts as logged out.
        return info != null && !TextUtils.isEmpty(info.UCID);
    }

    public String getUCID() {
        UserInfo info = getInfo();
        // Returns the field as stored, so a user with a null UCID yields null rather than the
        // empty string.
        return info == null ? "" : info.UCID;
    }

    public long getRealUcid() {
        UserInfo info = getInfo();
        return info == null ? 0L : info.RealUCID;
    }

    public String getUserToken() {
        UserInfo info = getInfo();
        return info == null ? "" : info.UserToken;
    }

    public String getAutoLoginToken() {
        UserInfo info = getInfo();
        return info == null ? "" : info.AutoLoginToken;
    }

    public String getPhoneNumber() {
        UserInfo info = getInfo();
        return info == null ? "" : info.PhoneNumber;
    }

    public String getHeadImg() {
        UserInfo info = getInfo();
        return info == null ? "" : info.Avatar;
    }

    public boolean isBindPhone() {
        UserInfo info = getInfo();
        return info != null && info.isBindPhone();
    }

    /**
     * 新用户：新人福利还没有领取。
     */
    public boolean isNewUser() {
        NewWelFare newWelFare = getNewWelfare();
        // False when logged out, when the user has no welfare entry, or when Visiable is false;
        // clearNewWelfare makes it false from then on.
        return newWelFare != null && newWelFare.Visiable;
    }

    public int getUnReadMsgNum() {
        UserInfo info = getInfo();
        return info == null ? 0 : info.MsgNum;
    }

    public int getUnReadSysMsgNum() {
        UserInfo info = getInfo();
        return info == null ? 0 : info.SysMsgNum;
    }

    public BulletinInfo getBulletinInfo() {
        UserInfo info = getInfo();
        return info == null ? null : info.Bulletin;
    }

    public NewWelFare getNewWelfare() {
        UserInfo info = getInfo();
        return info == null ? null : info.NewWelFare;
    }

    public String getNewWelFareWelFareDesc() {
        NewWelFare newWelFare = getNewWelfare();
        // A missing welfare entry and a null description both give the empty string.
        return newWelFare == null || newWelFare.WelFareDesc == null ? "" : newWelFare.WelFareDesc;
    }

    /**
     * 新人福利领取后不再显示。
     */
    public void clearNewWelfare() {
        UserInfo info = getInfo();
        if (info != null) {
            // Dropping the entry and saving makes getNewWelfare return null and isNewUser return
            // false, in the stored copy as well.
            info.NewWelFare = null;
            save(info);
        }
    }

    public int getCouponCardNum() {
        UserInfo info = getInfo();
        return info == null ? 0 : info.CouponCardNum;
    }

    public void setCouponCardNum(int num) {
        UserInfo info = getInfo();
        if (info != null) {
            info.CouponCardNum = num;
            save(info);
        }
    }

    public int getExchangeCouponCardNum() {
        UserInfo info = getInfo();
        return info == null ? 0 : info.ExchangeCouponCardNum;
    }

    public void setExchangeCouponCardNum(int num) {
        UserInfo info = getInfo();
        if (info != null) {
            info.ExchangeCouponCardNum = num;
            save(info);
        }
    }

    /**
     * 设备锁是否开启（设置图案锁后开启，重置或关闭后关闭）。
     */
    public void setDeviceLockOnOff(boolean onOff) {
        mDeviceLockOnOff = onOff;
    }
}
