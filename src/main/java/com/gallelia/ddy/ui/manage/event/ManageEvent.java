/*
 * Message holders for the app upload and install flows. Each one takes its payload in its
 * constructor, and most add only getters. BatchInstallCommitSuccess has no payload, so its class
 * alone is the message.
 */
package com.gallelia.ddy.ui.manage.event;

import com.zalrezo.ddy.base.util.AppUtils;
import com.zalrezo.ddy.media.beaninner.MWYSdkBean;
import com.zalrezo.ddy.thirdlib.lib_hwobs.UploadApkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用上传消息实体类
 */

public class ManageEvent
{


    /**
     * Wraps a list of AppUtils.AppInfo, kept by reference rather than copied.
     */
    public static class FastScanInstallApkInfo {
        private List<AppUtils.AppInfo> data;

        public FastScanInstallApkInfo(List<AppUtils.AppInfo> data) {
            this.data = data;
        }

        public List<AppUtils.AppInfo> getData() {
            return data;
        }

        /**
         * Builds a new list of package names in the same order as data and keeps duplicates, so
         * two entries for one package give two equal strings. data must not be null when this is
         * called.
         */
        public List<String> getPackageData() {
            List<String> ls = new ArrayList<>();
            for (AppUtils.AppInfo appInfo : data) {
                ls.add(appInfo.getPackageName());
            }

            return ls;
        }

        public void setData(List<AppUtils.AppInfo> data) {
            this.data = data;
        }
    }

    /**
     * 启动hwobs混合应用
     * 区分从什么地方跳转
     */
    public static class StartUploadApkActivity
    {

        public StartUploadApkActivity(MWYSdkBean sdkBean) {
            this.mwySdkBean = sdkBean;
        }

        /**
         * The only constructor that sets tabIndex; the others leave it at 0.
         */
        public StartUploadApkActivity(MWYSdkBean sdkBean, int tabIndex) {
            mwySdkBean = sdkBean;
            this.tabIndex = tabIndex;
        }

        public StartUploadApkActivity() {
        }

        /**
         * Sets only from; the sdk bean stays null and tabIndex stays 0.
         */
        public StartUploadApkActivity(int from) {
            this.from = from;
        }

        private MWYSdkBean mwySdkBean;
        private int tabIndex = 0;
        private int from;

        public int getFrom() {
            return from;
        }

        public MWYSdkBean getSdkBean() {
            return mwySdkBean;
        }

        public int getTabIndex() {
            return tabIndex;
        }
    }

    /**
     * Single-file holder with the same shape as AddInstallApkInfo.
     */
    public static class AddUnInstallApkInfo
    {
        private UploadApkInfo data;

        public AddUnInstallApkInfo(UploadApkInfo data) {
            this.data = data;
        }

        public UploadApkInfo getData() {
            return data;
        }

        public void setData(UploadApkInfo data) {
            this.data = data;
        }
    }

    /**
     * 批量安装提交成功
     */
    public static class BatchInstallCommitSuccess
    {
        public BatchInstallCommitSuccess() {
        }
    }

    /**
     * app上传结果
     */
    public static class UploadObsFileResult
    {
        /**
         * Each constructor sets either data or datas and leaves the other null, so a receiver must
         * check both getters.
         */
        private UploadApkInfo data;
        private List<UploadApkInfo> datas;

        public UploadObsFileResult(UploadApkInfo data) {
            this.data = data;
        }

        public UploadObsFileResult(List<UploadApkInfo> uploadApkInfos) {
            this.datas = uploadApkInfos;
        }

        public UploadApkInfo getData() {
            return data;
        }

        public List<UploadApkInfo> getDatas() {
            return datas;
        }
    }

    /**
     * Single-file holder with a setter, so the payload can be replaced after creation.
     */
    public static class AddInstallApkInfo
    {
        private UploadApkInfo data;

        public AddInstallApkInfo(UploadApkInfo data) {
            this.data = data;
        }

        public UploadApkInfo getData() {
            return data;
        }

        public void setData(UploadApkInfo data) {
            this.data = data;
        }
    }
}
