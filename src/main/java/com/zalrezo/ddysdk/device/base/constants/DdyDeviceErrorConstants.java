/*
 * Lists the device SDK's error kinds for screenshots, app download and install, script tools,
 * uploads, file transfer, room networking, decoding, preset sending and environment copying.
 */
package com.zalrezo.ddysdk.device.base.constants;

import com.zalrezo.ddy.base.bean.NoProGuard;

/**
 * No member carries an explicit code, so ordinal() follows declaration order. Reordering members
 * or inserting new ones before the end changes the ordinals of those that follow, and name()
 * changes if a member is renamed.
 */
public enum  DdyDeviceErrorConstants implements NoProGuard {
    /**
     * 异常
     */
    DDE_Exception,

    /**
     * 参数异常
     */
    DDE_Exception_Param,

    /**
     * 截屏宽高参数异常
     */
    DDE_Screencap_Param_WH,

    /**
     * 截屏tcp建立异常
     */
    DDE_Screencap_Param_TCP_HOST,

    /**
     * 截屏网络异常
     */
    DDE_Screencap_Net_Failure,

    /**
     * 截屏正忙
     */
    DDE_Screencap_TOO_BUSY,

    /**
     * 安装器，网络异常
     */
    DDE_App_Net_Failure,

    /**
     * 安装器404
     */
    DDE_App_Download_Failure,

    /**
     * 安装器，安装失败
     */
    DDE_App_Install_Failure,

    /**
     * 正在执行脚本中
     */
    DDE_Tool_Runing,

    /**
     * 脚本下载解压失败
     */
    DDE_Tool_Decode_Failue,

    /**
     * 脚本执行失败
     */
    DDE_Tool_Run_Failue,

    /**
     * DOE上传执行失败
     */
    DDE_DOE_ERROR,

    /**
     * 文件不存在
     */
    DDE_File_Error,

    /**
     * 文件上传失败
     */
    DDE_File_Upload_Failue,

    /**
     * 文件下载失败
     */
    DDE_File_Download_Failue,

    /**
     * 房间号网络错误
     */
    DDE_Room_Net_Failure,

    //解码失败
    DDE_DOE_CODE_20,

    //没有合适的解码器
    DDE_DOE_CODE_21,

    //解码初始化失败
    DDE_DOE_CODE_22,

    //解码超时
    DDE_DOE_CODE_24,

    //预设执行发送异常
    DDE_Preset_Exception,

    //环境复制失败
    DDE_Environment_Exception,
}
