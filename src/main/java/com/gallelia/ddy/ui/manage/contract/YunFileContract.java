/*
 * Declares a file-listing pair for uploaded files. The presenter fetches a list for a path string
 * and the user's upload info. The view receives either the list or an int error code.
 */
package com.gallelia.ddy.ui.manage.contract;

import com.zalrezo.ddysdk.ddyobs.bean.response.UploadUserResponeInfo;
import com.gallelia.ddy.ui.manage.obsdownload.bean.UploadedFileInfo;

import java.util.List;

public class YunFileContract
{
    public interface IPresenter
    {
        /**
         * 获取文件列表
         *
         * @param file
         * @param uploadUserResponeInfo
         */
        void getFileList(final String file, UploadUserResponeInfo uploadUserResponeInfo);
    }

    /**
     * Does not extend IBaseView, so it has no setPresenter; getTabLayoutSelected lets the caller
     * ask which tab is showing.
     */
    public interface IView
    {
        /**
         * 显示错误
         *
         * @param from
         */
        void showError(int from);

        /**
         * 获取列表错误
         *
         * @param from
         */
        void getListError(int from);

        /**
         * 设置文件列表
         *
         * @param uploadedFileInfos
         */
        void setFileList(List<UploadedFileInfo> uploadedFileInfos);

        /**
         * 获取选择的页面
         *
         * @return
         */
        int getTabLayoutSelected();
    }
}
