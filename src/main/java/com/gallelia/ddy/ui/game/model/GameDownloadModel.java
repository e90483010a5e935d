/*
 * Static helpers that manage game APK downloads. Records in ApkDownloadDao are keyed by download
 * URL and grouped by package name. createGameApkDownloadInfo picks which ApkDownloadInfo the
 * caller works with, and downGameApk hands it to DownloadModel after clearing data from other URLs
 * of the same package. All files sit in one save directory named from the URL's MD5, with a
 * ".temp" suffix for the partial file. The delete methods skip records in the DOWNLOADING state,
 * do their file and database work on an RxJava io thread, and post a
 * GameDispatchEvent.AppChangedEvent on EventBus.
 */
package com.gallelia.ddy.ui.game.model;

import android.content.Context;
import android.text.TextUtils;

import com.base.download.BaseDownloadOperate;
import com.base.download.BaseDownloadStateFactory;
import com.base.download.BaseDownloadWorker;
import com.base.download.intf.IDownloadState;
import com.base.download.kernel.BaseDownloadInfo;
import com.zalrezo.ddy.base.util.CollectionUtils;
import com.zalrezo.ddy.base.util.FileUtils;
import com.zalrezo.ddy.base.utils.MD5Util;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.ui.game.event.GameDispatchEvent;
import com.gallelia.ddy.ui.update.bean.ApkDownloadInfo;
import com.gallelia.ddy.ui.update.dao.ApkDownloadDao;
import com.gallelia.ddy.ui.update.model.DownloadModel;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameDownloadModel {

    /**
     * Callers pass an info obtained from createGameApkDownloadInfo, because its state is read here
     * without a null check.
     */
    public static void downGameApk(Context context, ApkDownloadInfo apkDownloadInfo) {
        // 不在下载中时，在添加下载前先把同包名其他地址的下载移除。
        if (apkDownloadInfo.getState().getState().getIntValue() != BaseDownloadStateFactory.State.DOWNLOADING.getIntValue()) {
            // Removal is asynchronous through deleteGameFile and deleteTempFile, so old files may
            // still be deleting when the new task is added.
            deleteExpiredFile(apkDownloadInfo);
            DownloadModel.addNewDownloadTask(context, apkDownloadInfo);
        }
    }

    /**
     * 创建一个下载信息
     *
     * @param url         下载地址
     * @param packageName 包名
     * @return 下载信息
     */
    public static ApkDownloadInfo createGameApkDownloadInfo(String url, String appName, String packageName,
                                                            String iconUrl, String appId, String versionName,
                                                            BaseDownloadWorker.DownloadCallBack callBack) {

        // Lookups go in priority order, and the first non-null result wins: an active record of
        // the same package under another URL, then a finished file for this URL, then the database
        // record for this URL, and finally a new empty info.
        ApkDownloadInfo apkDownloadInfo = getOldDownloadApkInfo(url, packageName);

        if (apkDownloadInfo == null) {
            apkDownloadInfo = getDownloadGameEd(url, appName, packageName, iconUrl, appId, versionName, callBack);
            if (apkDownloadInfo == null) {
                apkDownloadInfo = getDownloading(url, callBack);
                if (apkDownloadInfo == null) {
                    // A null state leaves the new info in ApkDownloadInfo's default state.
                    apkDownloadInfo = createGameApkDownload(url, appName, packageName, iconUrl, appId, null, versionName, callBack);
                }
            }
        }
        return apkDownloadInfo;
    }

    private static ApkDownloadInfo getOldDownloadApkInfo(String url, String packageName) {

        // Every record of the package is scanned, and the first one in wait, connecting or
        // downloading state whose URL differs from the requested one is returned. For example, if
        // a.apk is downloading and b.apk is requested for the same package, the a.apk record comes
        // back.
        List<ApkDownloadInfo> apkDownloadInfoList = getInfoListByPackageName(packageName);

        for (ApkDownloadInfo downloadInfo : apkDownloadInfoList) {
            BaseDownloadStateFactory.State downloadState = downloadInfo.getState().getState();
            if (downloadState == BaseDownloadStateFactory.State.DOWNLOAD_WAIT || downloadState ==
                    BaseDownloadStateFactory.State.DOWNLOADING || downloadState == BaseDownloadStateFactory
                    .State.DOWNLOAD_CONNECTING) {
                // TextUtils.equals treats two nulls as equal, so a null URL only differs from a
                // non-null one.
                if (!TextUtils.equals(url, downloadInfo.getUrl())) {
                    return downloadInfo;
                }
            }
        }

        return null;
    }

    /**
     * 获取已经下载完毕了的任务
     *
     * @param url         游戏下载地址
     * @param packageName 游戏包名
     * @return ApkDownloadInfo
     */
    private static ApkDownloadInfo getDownloadGameEd(String url, String appName, String packageName, String
            iconUrl, String appId, String versionName, BaseDownloadWorker.DownloadCallBack callBack) {

        // 获取存储的游戏文件
        File file = new File(getSaveDir() + getGameFileName(url));

        // The file's existence alone marks the download as complete; no database record is read.
        // The info is rebuilt with the downloaded state and the given metadata.
        if (file.exists()) {
            // 创建一个已下载状态的下载信息。
            ApkDownloadInfo downloadInfo = createGameApkDownload(url, appName, packageName, iconUrl, appId,
                    BaseDownloadStateFactory.getDownloadedState(), versionName, callBack);
            return downloadInfo;
        }

        return null;
    }

    /**
     * 获取正在下载的任务
     *
     * @param url 游戏下载地址
     * @return ApkDownloadInfo
     */
    private static ApkDownloadInfo getDownloading(String url, BaseDownloadWorker.DownloadCallBack callBack) {
        // Records are matched by "identification", which createGameApkDownload sets to the URL.
        Map<String, Object> conditions = new HashMap<>();
        conditions.put("identification", url);
        List<ApkDownloadInfo> infos = ApkDownloadDao.getInstance().query(conditions);

        ApkDownloadInfo downloadInfo = null;

        // Only a single match is used; with zero records, or with two or more, this returns null
        // and the caller creates a fresh info.
        if (!CollectionUtils.isEmpty(infos) && infos.size() <= 1) {
            downloadInfo = infos.get(0);
            // 获取下载
            BaseDownloadInfo baseDownloadInfo = BaseDownloadOperate.getDownloadInfo(BaseApplication.getInstance(), url);
            if (downloadInfo != null) {
                if (baseDownloadInfo == null) {
                    // 实际任务中没有，典型的就是的APP被重启的时候。
                    // 数据库保存的状态是下载中等中间状态，但是下载任务是没有的。把其值为暂停。
                    int dbState = downloadInfo.getState().getState().getIntValue();
                    int optState = BaseDownloadStateFactory.State.DOWNLOADING.getIntValue();
                    int waitState = BaseDownloadStateFactory.State.DOWNLOAD_WAIT.getIntValue();
                    int pauseState = BaseDownloadStateFactory.State.DOWNLOAD_PAUSEING.getIntValue();
                    int startState = BaseDownloadStateFactory.State.DOWNLOAD_CONNECTING.getIntValue();
                    // Downloading, waiting, pausing and connecting all fall back to paused,
                    // because no live task exists to continue them. The change is saved so the
                    // database agrees.
                    if (dbState == optState || dbState == waitState || dbState == pauseState ||
                            dbState == startState) {
                        downloadInfo.setState(BaseDownloadStateFactory.getDownloadPausedState());
                        ApkDownloadDao.getInstance().insertOrUpdate(downloadInfo);
                    }
                    // A cancel that never finished drops the row from the database. The returned
                    // info is reset to the new state, so it is started from scratch.
                    if (dbState == BaseDownloadStateFactory.State.DOWNLOAD_CANCELING.getIntValue()) {
                        downloadInfo.setState(BaseDownloadStateFactory.getDownloadNewState());
                        ApkDownloadDao.getInstance().delete(downloadInfo);
                    }
                }
                // The caller's callback is attached whatever the state, even when the row was just
                // deleted.
                downloadInfo.setCallBack(callBack);
            }
        }
        return downloadInfo;
    }

    /**
     * 创建下载任务
     *
     * @param url         下载地址
     * @param appName     游戏名称
     * @param packageName 包名
     * @param iconUrl     图标地址
     * @param appId       游戏ID
     * @param state       游戏下载状态
     * @param versionName 版本名称
     * @return ApkDownloadInfo
     */
    private static ApkDownloadInfo createGameApkDownload(String url, String appName, String packageName, String
            iconUrl, String appId, IDownloadState state, String versionName, BaseDownloadWorker.DownloadCallBack
                                                                 callBack) {
        // Identification and URL both hold the download address. This is what lets getDownloading
        // find the record by URL later.
        ApkDownloadInfo downloadInfo = new ApkDownloadInfo();
        ///<<---------------------写入游戏信息-------------------------->>>//
        //游戏的下载地址
        downloadInfo.setIdentification(url);
        //游戏的下载地址
        downloadInfo.setUrl(url);
        //游戏的保存目录
        downloadInfo.setSaveDir(getSaveDir());
        //游戏的保存名称
        downloadInfo.setSaveName(getGameFileName(url));
        //游戏的包名
        downloadInfo.packageName = packageName;
        //游戏的名称
        downloadInfo.appName = appName;
        //游戏的ID
        downloadInfo.appId = appId;
        //游戏的版本名称
        downloadInfo.versionName = versionName;
        //状态
        if (state != null) {
            // When state is null, the setter is not called and the info keeps its constructed
            // default.
            downloadInfo.setState(state);
        }
        //回调
        downloadInfo.setCallBack(callBack);
        ///<<---------------------写入游戏信息-------------------------->>>//
        return downloadInfo;
    }


    /**
     * Always ends with a separator so that file names can be appended directly. The empty type
     * argument asks for the root of the app's external files directory. If that is unavailable,
     * the path falls back to an "app" folder under internal storage.
     */
    private static String getSaveDir() {
        File saveDir = BaseApplication.getInstance().getExternalFilesDir("");
        if (saveDir == null || !saveDir.exists()) {//如果获取外置存储失败 存储到应用内部目录
            return BaseApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "app" +
                    File.separator;
        }
        return saveDir.getAbsolutePath() + File.separator;
    }

    /**
     * 获取游戏安装包的保存路径
     *
     * @param url 游戏下载地址
     * @return String 路径
     */
    public static String getGameApkDir(String url) {
        // Full path of the finished APK: the save directory plus the MD5 of the URL and ".apk".
        // The same URL always maps to the same path.
        return getSaveDir() + getGameFileName(url);
    }

    /**
     * 获取游戏的文件名称，通过URL得到的md5 + .apk
     *
     * @param url 游戏下载地址
     * @return 游戏的文件名称
     */
    private static String getGameFileName(String url) {
        // Hashing the URL gives each distinct address its own file. Two addresses for one package
        // therefore leave two files, which is why deleteExpiredFile exists.
        return MD5Util.MD5(url) + ".apk";
    }

    /**
     * 获取游戏的缓存文件名称，通过URL得到的md5 + .apk + .temp
     *
     * @param url 游戏下载地址
     * @return 游戏的缓存名称
     */
    private static String getTempFileName(String url) {
        // Partial-download name, for example "<md5>.apk.temp" beside "<md5>.apk" in the same
        // directory.
        return getGameFileName(url) + ".temp";
    }


    /**
     * 删除游戏文件，然后发送程序变动的通知
     */
    public static void deleteGameFile(final String action, ApkDownloadInfo downloadInfo) {
        // The state is checked once on the calling thread; a record in DOWNLOADING is left
        // untouched and no event is posted for it.
        if (downloadInfo.getState().getState() != BaseDownloadStateFactory.State.DOWNLOADING) {

            // File deletion, database update and event posting all run on an io thread, so the
            // method returns before they finish.
            Observable.just(downloadInfo).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new
                                                                                                                    Consumer<ApkDownloadInfo>() {
                @Override
                public void accept(ApkDownloadInfo deleteApkDownloadInfo) throws Exception {

                    // Deletes by path computed from the URL, so the record's own saved name is not
                    // consulted.
                    FileUtils.delete(getGameApkDir(deleteApkDownloadInfo.getUrl()));

                    // Only records marked as downloaded lose their database row here. Others keep
                    // it, so paused progress stays tracked.
                    if (deleteApkDownloadInfo.getState().getState() == BaseDownloadStateFactory.State
                            .DOWNLOADED) {
                        ApkDownloadDao.getInstance().delete(deleteApkDownloadInfo);
                    }

                    // The event is posted from the io thread, so subscribers receive it off the
                    // main thread unless their own thread mode says otherwise.
                    EventBus.getDefault().post(new GameDispatchEvent.AppChangedEvent(action,
                            deleteApkDownloadInfo.packageName));
                }
            });
        }
    }

    /**
     * 删除缓存文件，然后发送程序变动的通知
     */
    public static void deleteTempFile(final String action, ApkDownloadInfo downloadInfo) {
        // The same DOWNLOADING guard applies as in deleteGameFile, so an active download keeps its
        // partial file.
        if (downloadInfo.getState().getState() != BaseDownloadStateFactory.State.DOWNLOADING) {
            Observable.just(downloadInfo).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new
                                                                                                                    Consumer<ApkDownloadInfo>() {
                @Override
                public void accept(ApkDownloadInfo deleteDownloadInfo) throws Exception {
                    FileUtils.delete(getSaveDir() + getTempFileName(deleteDownloadInfo.getUrl()));
                    // This is the inverse of deleteGameFile's rule: the row is removed for every
                    // state except downloaded. A finished record keeps its row when only its temp
                    // file is cleared.
                    if (deleteDownloadInfo.getState().getState() != BaseDownloadStateFactory.State
                            .DOWNLOADED) {
                        ApkDownloadDao.getInstance().delete(deleteDownloadInfo);
                    }
                    EventBus.getDefault().post(new GameDispatchEvent.AppChangedEvent(action,
                            deleteDownloadInfo.packageName));
                }
            });
        }
    }

    /**
     * 通过包名删除缓存
     *
     * @param packageName 包名
     */
    public static void deleteTempFileByPackageName(String action, String packageName) {
        // 多个地址下载同一个包名的任务。
        List<ApkDownloadInfo> infoList = getInfoListByPackageName(packageName);
        // Each record for the package is handled, because the same package can have records under
        // several URLs.
        if (!infoList.isEmpty()) {
            for (ApkDownloadInfo downloadInfo : infoList) {
                deleteTempFile(action, downloadInfo);
            }
        }
        // One event for the package is posted right away, in addition to one per record from
        // deleteTempFile. For example, with two non-downloading records, three AppChangedEvents
        // are posted.
        EventBus.getDefault().post(new GameDispatchEvent.AppChangedEvent(action, packageName));
    }


    /**
     * 通过包名删除完整的安装包文件
     *
     * @param packageName 包名
     */
    public static void deleteCompleted(String action, String packageName) {
        // Same fan-out as deleteTempFileByPackageName, but it removes finished APK files instead
        // of partial ones.
        List<ApkDownloadInfo> infoList = getInfoListByPackageName(packageName);
        if (!infoList.isEmpty()) {
            for (ApkDownloadInfo downloadInfo : infoList) {
                deleteGameFile(action, downloadInfo);
            }
        }
        // Posted synchronously, so it can reach subscribers before the background deletions
        // complete.
        EventBus.getDefault().post(new GameDispatchEvent.AppChangedEvent(action, packageName));
    }

    /**
     * Does nothing for a null info. Otherwise it clears data for every other URL of the same
     * package, keeping the URL about to be downloaded.
     */
    private static void deleteExpiredFile(ApkDownloadInfo downloadInfo) {

        if (downloadInfo != null) {

            List<ApkDownloadInfo> downloadInfoList = getInfoListByPackageName(downloadInfo.packageName);

            for (ApkDownloadInfo delDownloadInfo : downloadInfoList) {
                // 地址不相同的，才认为是过期的。
                if (!TextUtils.equals(downloadInfo.getUrl(), delDownloadInfo.getUrl())) {
                    // Both calls post an AppChangedEvent with an empty action, one per call, for
                    // each record that is not downloading.
                    deleteGameFile("", delDownloadInfo);
                    deleteTempFile("", delDownloadInfo);
                }
            }
        }
    }

    /**
     * 通过包名获取下载信息
     *
     * @param packageName 包名
     * @return 下载信息
     */
    private static List<ApkDownloadInfo> getInfoListByPackageName(String packageName) {
        // Queries by the packageName column; a null package name is passed through as is.
        Map<String, Object> conditions = new HashMap<>();
        conditions.put("packageName", packageName);
        List<ApkDownloadInfo> infos = ApkDownloadDao.getInstance().query(conditions);
        // An empty result is replaced with a new list. Callers therefore iterate and call isEmpty
        // on the result without a null check.
        if (CollectionUtils.isEmpty(infos)) {
            infos = new ArrayList<>();
        }
        return infos;
    }
}
