/*
 * Shared integer constants: a timeout, a package size and a read limit, the client platform codes,
 * the request and response type codes with their extension ranges, and the control type codes.
 */
package com.zalrezo.ddy.media.constant;

public class ConstantValue {
    public static final long TIMEOUT_5_SECONDS = 5;
    /**
     * 102400 is 100 × 1024 bytes.
     */
    public static final int ONE_PACKAGE_BYTE = 102400;
    public static final int MAX_READDATAMB = 10;//最大读取内容

    public static final int REQUEST_FROM_ANDROID = 1;
    public static final int REQUEST_FROM_IOS = 2;
    public static final int REQUEST_FROM_PC = 3;
    public static final int REQUEST_FROM_WEB = 4;

    public static final int REQUEST_TYPE_REGIST = 0; //注册
    public static final int REQUEST_TYPE_TOUCH = 1;// 触屏事件传输
    public static final int REQUEST_TYPE_AID = 2; // Adb
    public static final int REQUEST_TYPE_IME = 3; // 输入法
    public static final int REQUEST_TYPE_VOICE = 5; //音频
    public static final int REQUEST_TYPE_CAMERA = 7; //视频
    public static final int REQUEST_TYPE_NO_EXIST_HEART = 999; //停止心跳处理

    /**
     * Bounds of the user-defined request range; REQUEST_TYPE_EX_USER_DEFINE (101) lies between
     * them.
     */
    public static final int REQUEST_TYPE_EX_USER_DEFINE_BEGIN = 100;
    public static final int REQUEST_TYPE_EX_USER_DEFINE_END = 200;
    public static final int REQUEST_TYPE_EX_USER_DEFINE = 101;

    public static final int RESPONSE_CODE_ERROR = 0; //错误

    public static final int RESPONSE_CODE_AID = 1; // 返回Adb消息

    public static final int RESPONSE_CODE_TOUCH = 2; // 返回触屏消息

    /**
     * Response codes use the same 100 to 200 extension range as requests, with RESPONSE_CODE_EXT
     * at 101.
     */
    public static final int RESPONSE_CODE_EXT_BEGIN = 100; //扩展起始

    public static final int RESPONSE_CODE_EXT_END = 200; //扩展结束

    public static final int RESPONSE_CODE_EXT = 101; //扩展

    /**
     * Shares the value 5 with REQUEST_TYPE_VOICE, so a code is only meaningful within its own
     * group.
     */
    public static final int RESPONSE_TYPTE_SELF = 5;
    /**
     * Control types run from 0 to 3.
     */
    public static final int CONTROL_TYPE_TOUCH = 0;//触摸
    public static final int CONTROL_TYPE_RESOLUTION = 1;//分辨率
    public static final int CONTROL_TYPE_QUALITY = 2;//质量
    public static final int CONTROL_TYPE_KEYCODE = 3;//按键
}
