/*
 * Holds the shared device-control codes: string ids for input methods, int file-save modes and
 * string app-install states.
 */
package com.zalrezo.ddysdk.device.base.constants;

import com.zalrezo.ddy.base.bean.NoProGuard;

/**
 * 设备控制
 *
 */
public class DdyConstants implements NoProGuard {

    //ddy输入法
    public static final String IME_DDY = "1";

    //搜狗输入法
    public static final String IME_SOUGOU = "2";


    //仅保存上传的文件
    public static final int SAVE_MODE_UPLOAD = 1;
    //仅保存下载的文件
    public static final int SAVE_MODE_DOWNLOAD = 2;
    //保存上传和下载的文件
    public static final int SAVE_MODE_ALL = 3;

    /**
     * Takes the next value after SAVE_MODE_ALL. ALL equals UPLOAD plus DOWNLOAD (1 + 2), and this
     * value does not follow that pattern.
     */
    public static final int SAVE_MODE_UPLOAD_ACCOUNT = 4;


    //安装成功
    public static final String APP_INSTALL_SUCCESS = "1";
    //下载失败
    public static final String APP_INSTALL_DOWNLOAD_ERROR = "2";
    //安装失败
    public static final String APP_INSTALL_ERROR = "3";
    //下载中
    public static final String APP_INSTALL_DOWNLOADING = "4";

    //安装中
    public static final String APP_INSTALL_INSTALLING = "5";

    //卸载中
    public static final String APP_INSTALL_UNINSTALL = "6";

    //已安装
    public static final String APP_INSTALL_INSTALLED = "7";
}
