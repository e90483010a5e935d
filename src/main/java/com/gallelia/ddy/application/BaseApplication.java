/*
 * Application subclass that bootstraps the app process. onCreate installs the crash handler and
 * stores itself as the shared instance. It binds the download service in the main process only,
 * then initializes file directories, push, domain resolution, statistics, WeChat and the Pangle
 * SDK in a fixed order. Helper methods read manifest meta-data for the channel and sign type,
 * check whether another package is installed, and build log file paths after making sure their
 * directories exist.
 */
package com.gallelia.ddy.application;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.base.download.kernel.DownloadServiceConnection;
import com.base.weixin.WXModel;
import com.zalrezo.ddy.base.util.DeviceUtils;
import com.zalrezo.ddy.base.util.ProcessUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddy.media.WsApplication;
import com.zalrezo.ddy.net.utils.DomainUtils;
import com.zalrezo.ddy.thirdlib.UmengStatisticalManager;
import com.zalrezo.ddysdk.device.command.DdyDeviceCommandHelper;
import com.zalrezo.pangle.PangleSdk;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.push.reciver.MyPushClickHandler;
import com.gallelia.ddy.push.reciver.MyPushMessageHandler;
import com.gallelia.ddy.tools.constans.FilePathCfg;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.ysj.presenter.FunctionRedHelper;
import com.umeng.commonsdk.statistics.common.MLog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseApplication extends WsApplication {
    /**
     * Set in onCreate and handed out by getInstance.
     */
    protected static BaseApplication baseApplication = null;
    /**
     * Cached channel name, filled on the first getChannel call and reused afterwards.
     */
    public static String channel;
    private static boolean isInit = true;

    /**
     * Returns the object stored by onCreate; if called before that, it builds and caches a plain
     * instance instead.
     */
    public static BaseApplication getInstance() {
        if (baseApplication == null)
            baseApplication = new BaseApplication();
        return baseApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run in attachBaseContext, before onCreate loads any class from a
        // secondary dex.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CLog.mPrintLog = false;
        CLog.i(BaseApplication.class.getSimpleName(), "BaseApplication = oncreate - 1");
        // 加载异常捕获模块
        CrashHandler crashHandler = CrashHandler.getInstance();
        // The crash handler is set up before the SDK initialization below, so exceptions thrown by
        // those steps reach it.
        crashHandler.init(this);
        // Assigned early so code run by the following init calls can already reach this object
        // through getInstance.
        baseApplication = this;
        if (ProcessUtils.isMainProcess()) {//只有主进程才需要打开下载服务
            //打开下载服务
            final DownloadServiceConnection downloadServiceConnection = new DownloadServiceConnection(this, true);
            downloadServiceConnection.bindDownloadService(null);
        }
        FilePathCfg.createDir();
        //打开调试log
        JPushInterface.setDebugMode(true);
        //初始化极光推送
        JPushInterface.init(this);
        CLog.i(BaseApplication.class.getSimpleName(), "BaseApplication = oncreate - 2");
        //解析域名初始化
        DomainUtils.switchHostIpPort(false);
        DomainUtils.initHTTPDNS(this, true);
        //友盟统计初始化
        UmengStatisticalManager.preInit(this);
        // Full statistics and push-handler setup runs only when the stored privacy flag is true; a
        // missing key counts as agreed because the default is true.
        if (SharepreferenceUtils.getSharedPreferencesToBoolean("privacy_is_agree", true)) {
            UmengStatisticalManager.init(this, new MyPushMessageHandler(), new MyPushClickHandler());
        }
        WXModel.getInstance().init(baseApplication, "YOUR_WX_APP_ID");
        MLog.DEBUG = false;
        FunctionRedHelper.clearFunctionRedBackup();


        CLog.d(BaseApplication.class.getSimpleName(), "获取设备系统版本号:" + DeviceUtils.getSDKVersionCode());
        //Android 9 及以上访问非 SDK 接口时会给出警告，这里关闭该提示
        if (DeviceUtils.getSDKVersionCode() >= 28) {
            closeAndroidPDialog();

        }

        //初始化 Pangle SDK
        PangleSdk.init(this);
    }

    /**
     * 在会话程序被杀的时候进行的数据传递或者其他操作
     */
    public void onKillProcess() {
        // This is not a framework callback, so these shutdown steps run only where a caller
        // invokes this method explicitly.
        UmengStatisticalManager.onKillProcess(this);
        OrderManager.getInstance().ondestry();
        DdyDeviceCommandHelper.getInstance().uninit();
    }

    @Override
    public void onTerminate() {
        CLog.i(BaseApplication.class.getSimpleName(), "BaseApplication = onTerminate - 2");
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        CLog.i(BaseApplication.class.getSimpleName(), "BaseApplication = onLowMemory - 2");
        super.onLowMemory();
    }

    public String getChannel() {
        try {
            if (TextUtils.isEmpty(channel)) {
                ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                // Example: with no UMENG_CHANNEL entry the result is "ddy"; if metaData is null
                // the call throws and the catch block also sets "ddy".
                channel = applicationInfo.metaData.getString("UMENG_CHANNEL", "ddy");
            }
        } catch (Exception e) {
            e.printStackTrace();
            channel = "ddy";
        }
        return channel;
    }

    public int getSignType() {
        int signType = 1;
        try {
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 when the key is absent, so the default of 1 is kept only
            // when the package lookup throws.
            signType = applicationInfo.metaData.getInt("DDY_SIGN_TYPE");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return signType;
    }

    public boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            // Flags 0 fetch only basic package info; a NameNotFoundException means the package is
            // not installed and leads to false.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo != null) {
            return true;
        }
        return false;
    }



    /**
     * 获取协助版写日志文件的位置
     */
    public String getXBYLogMsgPath() {
        File file = new File(FilePathCfg.FILE_DIR_ROOT);
        if (!file.exists()) {
            // Creates the root directory, but not the xby_msg.txt file itself, whose path is
            // returned.
            file.mkdirs();
        }
        return FilePathCfg.FILE_DIR_ROOT + "/xby_msg.txt";
    }


    public String getErrorLogPath(Context context, String fileName) {
        // Only the directory part of the returned path is created if missing; fileName is appended
        // unchanged and no file is created here.
        File file = new File(Environment.getExternalStorageDirectory() + MyValues.getInstance().ERROR_LOG);
        if (!file.exists()) {
            file.mkdirs();
        }
        return Environment.getExternalStorageDirectory() + MyValues.getInstance().ERROR_LOG + "/" + fileName;
    }


    private void closeAndroidPDialog() {
        try {
            // This block only makes the constructor accessible and discards it; any failure is
            // printed and the second block still runs.
            Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Marks the current ActivityThread as having already shown the hidden-API warning, so
            // the Android 9 dialog is not displayed.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
