/*
 * Runs the login flows for the login screen: password login, token-based auto login, refreshing
 * the stored profile, and third-party login through WeChat or QQ. Each public request method
 * lazily builds its own ActivityHttpHelper, attaches one of the anonymous listeners, and posts the
 * request. The listener treats only a response code of 1 as success; on success it stores the
 * UserInfo in shared preferences and posts a MyEvent on EventBus. Third-party login goes in two
 * steps: an existence check, then either phone binding or the actual third-party login. The fields
 * loginRequestInfo and mThirdLoginRequestInfo carry each request's input over to its asynchronous
 * callback, and destory() stops whatever helpers exist.
 */
package com.gallelia.ddy.ui.login.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.base.utils.JsonUtil;
import com.zalrezo.ddy.base.utils.MySharepreferenceUtil;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IAnalysisJson;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddy.thirdlib.UmengStatisticalManager;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.bean.request.GetUserDataRequestInfoRequestInfo;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.push.JPushHelper;
import com.gallelia.ddy.tools.constans.Constants;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.AccountUtils;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.login.bean.AccountInfo;
import com.gallelia.ddy.ui.login.bean.request.AutoLoginRequestInfo;
import com.gallelia.ddy.ui.login.bean.request.LoginRequestInfo;
import com.gallelia.ddy.ui.login.bean.request.ThirdLoginRequestInfo;
import com.gallelia.ddy.ui.login.bean.respone.UserInfo;
import com.gallelia.ddy.ui.login.contract.LoginActivityContract;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.my.activity.PhoneBindActivity;
import com.gallelia.ddy.ui.my.bean.deliver.PhoneBingExtraInfo;
import com.gallelia.ddy.ui.my.event.MyEvent;
import com.gallelia.ddy.umeng.bean.QQUserInfo;
import com.gallelia.ddy.umeng.bean.WXUserInfo;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

public class LoginActivityModel implements LoginActivityContract.Imodel {
    /**
     * One helper per endpoint, each created on first use and then reused, so a new call on the
     * same endpoint goes through the same helper and listener.
     */
    private ActivityHttpHelper<BaseResultWrapper<UserInfo>> httpHelper_Login, httpHelper_AutoLogin, httpHelperThirdLogin;
    private ActivityHttpHelper<BaseResultWrapper<Integer>> httpHelperThirdExists;
    /**
     * Typed with UserInfo, but the parser set in requestWxToken returns a WXUserInfo, which is why
     * wxDataListener checks the type with instanceof.
     */
    private ActivityHttpHelper<UserInfo> wxHttpHelper;
    /**
     * Used in the existence-check callback to choose between a binding dialog (when it is an
     * Activity) and starting the binding screen.
     */
    private Context mContext;
    private ActivityHttpHelper<BaseResultWrapper<UserInfo>> httpHelperGetUserInfo;

    /**
     * Remembered by requestLoginToSer so the success callback can save the phone number and
     * password; it is only set on the password-login path.
     */
    private LoginRequestInfo loginRequestInfo;

    /**
     * Handles the WeChat token response and hands a parsed WXUserInfo on to the existence check;
     * any other object type is silently ignored.
     */
    private IUIDataListener wxDataListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            if (object instanceof WXUserInfo) {
                WXUserInfo wxUserInfo = (WXUserInfo) object;
                loginWXThirdStart(wxUserInfo);
            }
        }

        // Unlike the other error handlers, this one also clears the LoginManager user info.
        @Override
        public void uiDataError(Exception error) {
            CLog.d(LoginActivityModel.class.getSimpleName(), "登陆异常！");
            LoginManager.getInstance().clearUserInfo();
            CommSmallLoadingDialog.dismissDialog();
        }
    };

    /**
     * Password-login result. When code is 1, the stored session is cleared before the new profile
     * is saved, so old and new values never mix. Push alias and tags are set, and the bulletin id
     * is remembered for later requests. The credentials are saved, and then LoginSuccessEvent
     * carries nextStep to the subscribers. Any other code or a null wrapper shows the server
     * message, if there is one, and clears the user info.
     */
    private IUIDataListener iuiDataListener_Login = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            BaseResultWrapper<UserInfo> userinfoWrapper = (BaseResultWrapper<UserInfo>) object;
            if (userinfoWrapper != null && userinfoWrapper.code == 1) {
                if (!TextUtils.isEmpty(userinfoWrapper.msg)) {
                    ToastUtils.showLong(userinfoWrapper.msg);
                }
                CLog.d(LoginActivityModel.class.getSimpleName(), "登陆成功！");
                LoginManager.getInstance().clearUserInfo();
                UserInfo userInfo = userinfoWrapper.data;
                // setJpush reads UCID and RealUCID from data, so a success response is expected to
                // include a non-null data object.
                setJpush(userInfo.UCID, userInfo.RealUCID);
                SharepreferenceUtils.saveClass(BaseApplication.getInstance(),
                        "share_name_file", "user_Info", userInfo);
                if (userInfo.Bulletin != null) {
                    SharepreferenceUtils.setSharePreferencesToInt("BulletinId", userInfo.Bulletin.BulletinId);
                }
                // Null when this listener fires without requestLoginToSer having stored a request;
                // in that case no account is saved.
                if (null != loginRequestInfo) {
                    saveSuccessAccount(loginRequestInfo.PhoneNumber, loginRequestInfo.PassWord);
                }
                CommSmallLoadingDialog.dismissDialog();
                // The dialog is dismissed before the event is posted, so subscribers that navigate
                // away do not leave it on screen.
                EventBus.getDefault().post(new MyEvent.LoginSuccessEvent(userInfo, nextStep));
            } else {
                CLog.d(LoginActivityModel.class.getSimpleName(), "登陆失败！");
                if (null != userinfoWrapper && !TextUtils.isEmpty(userinfoWrapper.msg)) {
                    ToastUtils.showLong(userinfoWrapper.msg);
                }
                LoginManager.getInstance().clearUserInfo();
                CommSmallLoadingDialog.dismissDialog();
            }
        }

        @Override
        public void uiDataError(Exception error) {
            CLog.d(LoginActivityModel.class.getSimpleName(), "登陆异常！");
            CommSmallLoadingDialog.dismissDialog();
        }
    };

    /**
     * Same success handling as password login, except that nothing is toasted on success and no
     * credentials are saved, since the request carried only the stored token.
     */
    private IUIDataListener iuiDataListener_AutoLogin = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            BaseResultWrapper<UserInfo> userinfoWrapper = (BaseResultWrapper<UserInfo>) object;
            if (userinfoWrapper != null && userinfoWrapper.code == 1) {
                CLog.d(LoginActivityModel.class.getSimpleName(), "自动登陆成功！");
                LoginManager.getInstance().clearUserInfo();
                UserInfo userInfo = userinfoWrapper.data;
                setJpush(userInfo.UCID, userInfo.RealUCID);
                SharepreferenceUtils.saveClass(BaseApplication.getInstance(),
                        "share_name_file", "user_Info", userInfo);
                if (userInfo.Bulletin != null) {
                    SharepreferenceUtils.setSharePreferencesToInt("BulletinId", userInfo.Bulletin.BulletinId);
                }
                CommSmallLoadingDialog.dismissDialog();
                EventBus.getDefault().post(new MyEvent.LoginSuccessEvent(userInfo, nextStep));
            } else {
                CLog.d(LoginActivityModel.class.getSimpleName(), "自动登陆失败！");
                if (null != userinfoWrapper && !TextUtils.isEmpty(userinfoWrapper.msg)) {
                    ToastUtils.showLong(userinfoWrapper.msg);
                }
                LoginManager.getInstance().clearUserInfo();
                CommSmallLoadingDialog.dismissDialog();
            }
        }

        @Override
        public void uiDataError(Exception error) {
            CLog.d(LoginActivityModel.class.getSimpleName(), "自动登陆异常！");
            CommSmallLoadingDialog.dismissDialog();
        }
    };

    /**
     * Profile refresh. The response is saved as the current user, but no push setup is done and a
     * GetUserInfoSuccessEvent is posted instead of a login event.
     */
    private IUIDataListener iuiDataListenerGetUserInfo = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            BaseResultWrapper<UserInfo> userinfoWrapper = (BaseResultWrapper<UserInfo>) object;
            if (userinfoWrapper != null && userinfoWrapper.code == 1) {
                CLog.d(LoginActivityModel.class.getSimpleName(), "获取用户信息成功！");
                UserInfo userInfo = userinfoWrapper.data;
                // The token is read from LoginManager before clearUserInfo runs, so the saved
                // UserInfo carries the current token rather than whatever the response holds.
                userInfo.AutoLoginToken = LoginManager.getInstance().getAutoLoginToken();
                LoginManager.getInstance().clearUserInfo();
                SharepreferenceUtils.saveClass(BaseApplication.getInstance(),
                        "share_name_file", "user_Info", userInfo);
                CommSmallLoadingDialog.dismissDialog();
                EventBus.getDefault().post(new MyEvent.GetUserInfoSuccessEvent(userInfo));
            } else {
                CLog.d(LoginActivityModel.class.getSimpleName(), "获取用户信息失败！");
                if (null != userinfoWrapper && !TextUtils.isEmpty(userinfoWrapper.msg)) {
                    ToastUtils.showLong(userinfoWrapper.msg);
                }
                LoginManager.getInstance().clearUserInfo();
                CommSmallLoadingDialog.dismissDialog();
            }
        }

        @Override
        public void uiDataError(Exception error) {
            CLog.d(LoginActivityModel.class.getSimpleName(), "获取用户信息登陆异常！");
            CommSmallLoadingDialog.dismissDialog();
        }
    };

    /**
     * Final step of third-party login; its handling matches password login, minus saving an
     * account.
     */
    private IUIDataListener iuiDataListenerThridLogin = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            BaseResultWrapper<UserInfo> userinfoWrapper = (BaseResultWrapper<UserInfo>) object;
            if (userinfoWrapper != null && userinfoWrapper.code == 1) {
                if (!TextUtils.isEmpty(userinfoWrapper.msg)) {
                    ToastUtils.showLong(userinfoWrapper.msg);
                }
                CLog.d(LoginActivityModel.class.getSimpleName(), "登陆成功！");
                LoginManager.getInstance().clearUserInfo();
                UserInfo userInfo = userinfoWrapper.data;
                setJpush(userInfo.UCID, userInfo.RealUCID);
                SharepreferenceUtils.saveClass(BaseApplication.getInstance(),
                        "share_name_file", "user_Info", userInfo);
                if (userInfo.Bulletin != null) {
                    SharepreferenceUtils.setSharePreferencesToInt("BulletinId", userInfo.Bulletin.BulletinId);
                }
                CommSmallLoadingDialog.dismissDialog();
                EventBus.getDefault().post(new MyEvent.LoginSuccessEvent(userInfo, nextStep));
            } else {
                CLog.d(LoginActivityModel.class.getSimpleName(), "登陆失败！");
                if (null != userinfoWrapper && !TextUtils.isEmpty(userinfoWrapper.msg)) {
                    ToastUtils.showLong(userinfoWrapper.msg);
                }
                LoginManager.getInstance().clearUserInfo();
                CommSmallLoadingDialog.dismissDialog();
            }
        }

        @Override
        public void uiDataError(Exception error) {
            CLog.d(LoginActivityModel.class.getSimpleName(), "第三方登陆异常！");
            CommSmallLoadingDialog.dismissDialog();
        }
    };

    /**
     * Set by loginWXThirdStart or loginQQThirdStart just before the existence check, and read
     * again in its callback to pass on to binding or login.
     */
    private ThirdLoginRequestInfo mThirdLoginRequestInfo;
    /**
     * The existence check returns an integer. A value of 0 means no user is bound, so phone
     * binding starts with the pending request. Any other value goes straight on to
     * requestThirdLoginToSer. A null data or a null pending request does nothing.
     */
    private IUIDataListener iuiDataListenerThirdExists = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            BaseResultWrapper<Integer> userinfoWrapper = (BaseResultWrapper<Integer>) object;
            // Dismissed at the start, so it is closed on every success path, including the ones
            // that open the binding screen.
            CommSmallLoadingDialog.dismissDialog();
            if (userinfoWrapper != null && userinfoWrapper.code == 1) {
                CLog.d(LoginActivityModel.class.getSimpleName(), "检测第三方账号成功！");
                if (mThirdLoginRequestInfo != null && userinfoWrapper.data != null) {
                    if (userinfoWrapper.data.intValue() == 0) { //未绑定用户，去绑定用户
                        PhoneBingExtraInfo info = new PhoneBingExtraInfo(mThirdLoginRequestInfo);
                        if (mContext instanceof Activity) {
                            PhoneBindActivity.tryToAskBindPhoneDialog((Activity) mContext, info);
                        } else {
                            PhoneBindActivity.toPhoneBindActivity(mContext, info);
                        }
                    } else { //已绑定用户，走正常逻辑流程
                        requestThirdLoginToSer(mThirdLoginRequestInfo);
                    }
                }
            } else {
                CLog.d(LoginActivityModel.class.getSimpleName(), "检测第三方账号失败！");
                if (null != userinfoWrapper && !TextUtils.isEmpty(userinfoWrapper.msg)) {
                    ToastUtils.showLong(userinfoWrapper.msg);
                }
            }
        }

        @Override
        public void uiDataError(Exception error) {
            CLog.d(LoginActivityModel.class.getSimpleName(), "检测第三方账号异常！");
            CommSmallLoadingDialog.dismissDialog();
        }
    };
    /**
     * Passed through unchanged in every LoginSuccessEvent; it is 0 when the one-argument
     * constructor is used.
     */
    private int nextStep;


    public LoginActivityModel(Context context) {
        this(context, 0);
    }

    public LoginActivityModel(Context context, int nextStep) {
        this.mContext = context;
        this.nextStep = nextStep;
    }


    /**
     * Registers the user for push. Both push libraries get a single tag made of "YDL" followed by
     * the UCID, so UCID "42" gives the tag "YDL42". The JPush alias is the UCID, while the Umeng
     * alias is RealUCID turned into text.
     */
    private void setJpush(String UCID, long RealUCID) {
        JPushHelper.setAlias(UCID);
        String tag = "YDL" + UCID;
        Set<String> tagSet = new HashSet<>();
        tagSet.add(tag);
        JPushHelper.setPushTag(tagSet);
        UmengStatisticalManager.setAlias(String.valueOf(RealUCID));
        UmengStatisticalManager.setPushTag(tag);
    }

    /**
     * Any exception while building or sending is printed and swallowed, so no listener callback
     * follows it.
     */
    public void requestLoginToSer(LoginRequestInfo loginRequestInfo) {
        try {
            if (httpHelper_Login == null) {
                TypeToken<BaseResultWrapper<UserInfo>> typeToken = new TypeToken<BaseResultWrapper<UserInfo>>() {
                };
                httpHelper_Login = new ActivityHttpHelper<BaseResultWrapper<UserInfo>>(typeToken);
            }
            // Stored before sending, because the success callback needs the phone number and
            // password after the response arrives.
            this.loginRequestInfo = loginRequestInfo;
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            httpHelper_Login.UpdateUIDataListener(iuiDataListener_Login);
            httpHelper_Login.sendPostRequest(new HttpConstants().user_name_login,
                    baseHttpRequest.toMapPrames(loginRequestInfo), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the saved auto-login token together with the last notice read time and the last
     * bulletin id; these default to 0 and 0L when they were never stored.
     */
    public void requestAutoLoginToSer() {
        try {
            if (httpHelper_AutoLogin == null) {
                TypeToken<BaseResultWrapper<UserInfo>> typeToken = new TypeToken<BaseResultWrapper<UserInfo>>() {
                };
                httpHelper_AutoLogin = new ActivityHttpHelper<BaseResultWrapper<UserInfo>>(typeToken);
            }
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            AutoLoginRequestInfo autoLoginRequestInfo = new AutoLoginRequestInfo();
            autoLoginRequestInfo.LastReadTime = MySharepreferenceUtil.getSharePreLong(mContext, "share_name_file", "notice_message_read_last_time", 0L);
            autoLoginRequestInfo.AutoLoginToken = LoginManager.getInstance().getAutoLoginToken();
            autoLoginRequestInfo.BulletinId = SharepreferenceUtils.getSharedPreferencesToInt("BulletinId", 0);
            // The listener is re-attached on every call, even when the helper is reused.
            httpHelper_AutoLogin.UpdateUIDataListener(iuiDataListener_AutoLogin);
            httpHelper_AutoLogin.sendPostRequest(new HttpConstants().login_auto_login,
                    baseHttpRequest.toMapPrames(autoLoginRequestInfo), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the profile for the given UCID, along with the stored last notice read time, and the
     * result goes to iuiDataListenerGetUserInfo.
     */
    public void requestUserInfoToSer(String UCID) {
        try {
            if (httpHelperGetUserInfo == null) {
                TypeToken<BaseResultWrapper<UserInfo>> typeToken = new TypeToken<BaseResultWrapper<UserInfo>>() {
                };
                httpHelperGetUserInfo = new ActivityHttpHelper<BaseResultWrapper<UserInfo>>(typeToken);
            }
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            GetUserDataRequestInfoRequestInfo infoRequestInfo = new GetUserDataRequestInfoRequestInfo();
            infoRequestInfo.UCID = UCID;
            infoRequestInfo.LastReadTime = MySharepreferenceUtil.getSharePreLong(mContext, "share_name_file", "notice_message_read_last_time", 0L);
            httpHelperGetUserInfo.UpdateUIDataListener(iuiDataListenerGetUserInfo);
            httpHelperGetUserInfo.sendPostRequest(new HttpConstants().account_userinfo,
                    baseHttpRequest.toMapPrames(infoRequestInfo), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs the actual third-party login; it is reached from the existence callback when the
     * account is already bound.
     */
    public void requestThirdLoginToSer(ThirdLoginRequestInfo thirdLoginRequestInfo) {
        try {
            if (httpHelperThirdLogin == null) {
                TypeToken<BaseResultWrapper<UserInfo>> typeToken = new TypeToken<BaseResultWrapper<UserInfo>>() {
                };
                httpHelperThirdLogin = new ActivityHttpHelper<BaseResultWrapper<UserInfo>>(typeToken);
            }
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            httpHelperThirdLogin.UpdateUIDataListener(iuiDataListenerThridLogin);
            httpHelperThirdLogin.sendPostRequest(new HttpConstants().third_login,
                    baseHttpRequest.toMapPrames(thirdLoginRequestInfo), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server whether the third-party identity is already bound to a user; the answer is
     * handled by iuiDataListenerThirdExists.
     */
    public void requestThirdExistsToSer(ThirdLoginRequestInfo thirdLoginRequestInfo) {
        try {
            if (httpHelperThirdExists == null) {
                TypeToken<BaseResultWrapper<Integer>> typeToken = new TypeToken<BaseResultWrapper<Integer>>() {
                };
                httpHelperThirdExists = new ActivityHttpHelper<BaseResultWrapper<Integer>>(typeToken);
            }
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            httpHelperThirdExists.UpdateUIDataListener(iuiDataListenerThirdExists);
            httpHelperThirdExists.sendPostRequest(new HttpConstants().third_exists,
                    baseHttpRequest.toMapPrames(thirdLoginRequestInfo), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exchanges a WeChat authorization code for the openid and unionid by sending a GET to the
     * WeChat OAuth token endpoint. The JSON is parsed into WXUserInfo by the IAnalysisJson given
     * to the helper.
     */
    public void requestWxToken(String appid, String appSecret, String code) {

        try {
            IAnalysisJson iAnalysisJson = new IAnalysisJson<WXUserInfo>() {
                @Override
                public WXUserInfo getData(String jsonData) {
                    return (WXUserInfo) JsonUtil.parsData(jsonData, WXUserInfo.class);
                }
            };
            // The parser is only attached when the helper is first created; later calls build a
            // new parser, but the helper keeps the first one.
            if (wxHttpHelper == null) {
                wxHttpHelper = new ActivityHttpHelper<UserInfo>(iAnalysisJson);
            }
            String urlHttp = "https://api.weixin.qq.com/sns/oauth2/access_token";
            String url = urlHttp + "?appid=" + appid + "&secret=" + appSecret + "&code=" + code + "&grant_type=authorization_code";
            // The app secret is left out of the log
            CLog.i(LoginActivityModel.class.getSimpleName(), "url:" + urlHttp + "?appid=" + appid + "&code=" + code + "&grant_type=authorization_code");
            wxHttpHelper.UpdateUIDataListener(wxDataListener);
            wxHttpHelper.sendGetRequest(url, MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only runs when nobody is logged in; otherwise it logs an error and stops. It builds the
     * third-party request from the WeChat openid and unionid, keeps it in mThirdLoginRequestInfo
     * for the callback, and starts the existence check.
     */
    public void loginWXThirdStart(WXUserInfo wxUserInfo) {
        try {
            if (!LoginManager.getInstance().isLogin()) {
                ThirdLoginRequestInfo info = new ThirdLoginRequestInfo();
                info.ConnectType = Constants.TYPE_WX_LOGIN;
                info.OpenId = wxUserInfo.openid;
                info.UID = wxUserInfo.unionid;
                // Defaults to 0 when no bulletin id has been stored yet.
                info.BulletinId = SharepreferenceUtils.getSharedPreferencesToInt("BulletinId", 0);
                mThirdLoginRequestInfo = info;
                requestThirdExistsToSer(info);
            } else {
                CLog.e(LoginActivityModel.class.getSimpleName(), "loginWXThirdStart failure");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same flow as loginWXThirdStart, but using the QQ connect type and the openid and unionid
     * from QQUserInfo.
     */
    public void loginQQThirdStart(Context context, QQUserInfo qqUserInfo) {
        try {
            if (!LoginManager.getInstance().isLogin()) {
                ThirdLoginRequestInfo info = new ThirdLoginRequestInfo();
                info.ConnectType = Constants.TYPE_QQ_LOGIN;
                info.OpenId = qqUserInfo.openid;
                info.UID = qqUserInfo.unionid;
                info.BulletinId = SharepreferenceUtils.getSharedPreferencesToInt("BulletinId", 0);
                mThirdLoginRequestInfo = info;
                requestThirdExistsToSer(info);
            } else {
                CLog.e(LoginActivityModel.class.getSimpleName(), "loginQQThirdStart failure");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops every helper that has been created; helpers that were never used are still null and
     * are skipped.
     */
    public void destory() {
        if (httpHelper_Login != null) {
            httpHelper_Login.stopRequest();
        }
        if (httpHelper_AutoLogin != null) {
            httpHelper_AutoLogin.stopRequest();
        }
        if (httpHelperGetUserInfo != null) {
            httpHelperGetUserInfo.stopRequest();
        }
        if (httpHelperThirdLogin != null) {
            httpHelperThirdLogin.stopRequest();
        }
        if (httpHelperThirdExists != null) {
            httpHelperThirdExists.stopRequest();
        }
        if (wxHttpHelper != null) {
            wxHttpHelper.stopRequest();
        }
    }

    /**
     * Adds the phone and password to the account list kept by AccountUtils, then marks them as the
     * current account; putAccount runs before saveCurrentAccount.
     */
    private void saveSuccessAccount(String phoneName, String passWord) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.userName = phoneName;
        accountInfo.passWord = passWord;
        AccountUtils.getInstance().putAccount(accountInfo);
        AccountUtils.getInstance().saveCurrentAccount(accountInfo);
    }
}
