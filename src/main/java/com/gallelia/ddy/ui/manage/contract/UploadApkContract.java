/*
 * Splits the personal-mode APK upload contract into four areas: local APKs, obs APKs, user quota,
 * and install history. Each area has a p side of actions and a v side of display callbacks. The
 * combined v and p interfaces extend all four, so one implementer of each covers the whole screen.
 * Only aboutLocalApk is public; the other three are private to this class, so outside code reaches
 * their methods only through v and p.
 */
package com.gallelia.ddy.ui.manage.contract;

import com.zalrezo.ddy.thirdlib.lib_hwobs.UploadApkInfo;
import com.zalrezo.ddysdk.ddyobs.bean.response.UploadUserResponeInfo;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.gallelia.ddy.ui.manage.bean.response.BatchInstallLogResponeInfo;

import java.util.List;

/**
 * 个人模式上传apk 相关
 */
public class UploadApkContract {



    /**
     * Adds two showToast overloads, one taking a resource id and one taking text, on top of every
     * callback from the four areas.
     */
    public interface v extends aboutLocalApk.v, aboutObsApk.v, aboutUser.v, InstallHistory.v {
        /**
         * 显示提示
         *
         * @param resId
         */
        void showToast(int resId);

        void showToast(String resId);
    }

    /**
     * Adds initData and unInitData on top of every action from the four areas.
     */
    public interface p extends aboutLocalApk.p, aboutObsApk.p, aboutUser.p, InstallHistory.p {
        /**
         * 初始化所有数据
         */
        void initData();

        void unInitData();
    }


    /**
     * 本地apk部分
     */
    public interface aboutLocalApk {

        /**
         * The only action here is a rescan of local APK files, while v receives one UploadApkInfo
         * per call, split into installed and not-installed files.
         */
        interface p {
            void refreshApkFiles();
        }

        interface v {
            /**
             * 添加本地上传APK已安装文件
             *
             * @param uploadApkInfo
             */
            void addInstalledApkInfos(UploadApkInfo uploadApkInfo);

            /**
             * 添加本地上传APK未安装文件
             *
             * @param uploadApkInfo
             */
            void addUnInstalledApkInfos(UploadApkInfo uploadApkInfo);
        }
    }

    private interface aboutObsApk {

        interface p {
            /**
             * 上传指定文件
             *
             * @param apkInfo
             */
            void uploadFile(UploadApkInfo apkInfo);

            /**
             * 取消上传
             *
             * @param uploadApkInfo
             */
            void cancelFile(UploadApkInfo uploadApkInfo);

            /**
             * 删除云app
             *
             * @param uploadApkInfo
             */
            void deleteObsApkFile(UploadApkInfo uploadApkInfo);

            /**
             * 刷新指定文件的属性
             */
            void refreshFile(UploadApkInfo uploadApkInfo);


            /**
             * Unlike the other actions in this group, it takes the user's upload info rather than
             * a single file.
             */
            void refreshObsApkFiles(UploadUserResponeInfo uploadUserResponeInfo);
        }

        /**
         * The single callback passes the file together with an isUpDeleting flag.
         */
        interface v {

            /**
             * 修改上传的状态
             */
            void updateUpdoadState(UploadApkInfo uploadApkInfo, boolean isUpDeleting);
        }


    }

    /**
     * Quota and permission checks. The boolean methods let the caller test a type, a whole
     * selection, or one file before acting, and getUploadUserInfo returns the current upload info.
     */
    private interface aboutUser {

        interface p {
            /**
             * 刷新用户信息，获取上传状态信息等
             */
            void refreshUserInfo();

            /**
             * 刷新用户信息，
             */
            void refreshUserHistoryInfo(List<UploadApkInfo> filesArray);

            /**
             * 更新内存的信息
             */
            void upTotolFilesSize(long fileSize);


            /**
             * 用户权限判断类型
             *
             * @param type
             * @return
             */
            boolean isCheckableUserPermission(int type);


            /**
             * 选中的类型中是否越过了权限，
             *
             * @param array
             * @return
             */
            boolean isWillBeyondUserPermission(List<UploadApkInfo> array) ;


            /**
             * Per-file install check, separate from the selection-wide check above it.
             */
            boolean isBeyondInstallPermission(UploadApkInfo uploadApkInfo);

            /**
             * 获得用户云上传权限
             *
             * @return
             */
            UploadUserResponeInfo getUploadUserInfo();
        }

        /**
         * updateUserFilesSize takes two floats, fileSize and fileSizeTotal, so both are shown
         * together. updateUserInfoFaile carries no payload.
         */
        interface v {
            /**
             * 更新用户信息
             */
            void updateUserInfo(UploadUserResponeInfo infoBean);

            void updateUserInfoFaile();



            /**
             * 更新用户云空间显示
             *
             * @param fileSize
             */
            void updateUserFilesSize(float fileSize, float fileSizeTotal);

            /**
             * 去购买apk上传权限
             */
            void toBuyAsk();


        }


    }


    /**
     * 安装记录
     */
    private interface InstallHistory {

        /**
         * Start and stop bracket the history fetch; getOrderDetail takes an int order code.
         */
        interface p {
            /**
             * 开始获取安装历史
             */
            void startGetInstallHistory();

            /**
             * 停止获取安装历史
             */
            void stopGetInstallHistory();

            /**
             * 获取订单详情
             */
            void getOrderDetail(int orderCode);
        }

        /**
         * setHistoryData receives the whole list in one call, and showOrderDetail receives the
         * response for one order.
         */
        interface v {
            /**
             * 设置安装历史数据
             */
            void setHistoryData(List<BatchInstallLogResponeInfo> info);

            /**
             * 订单详情填充数据
             *
             * @param orderInfo
             */
            void showOrderDetail(OrderInfoRespone orderInfo);
        }
    }

}
