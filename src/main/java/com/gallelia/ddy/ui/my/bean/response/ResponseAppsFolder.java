package com.gallelia.ddy.ui.my.bean.response;

/**
 * 描述：获取安卓应用列表 返回参数
 */

public class ResponseAppsFolder {

    /**
     * 数据库表i递增标识
     */
    public int Id;

    /**
     * 所属通道编号
     */
    public int Channeld;

    /**
     * 所属通道的英文名称
     */
    public String ChannelName;

    /**
     * 应用包名 com.example.test
     */
    public String PackageName;

    /**
     * 应用名称
     */
    public String AppName;

    /**
     * 应用类型 1系统 2用户 3游戏
     */
    public int AppType;

    /**
     * 应用图标的URL路径
     */
    public String AppImgUrl;

    /**
     * apk更新包的URL路径 可以包含.tar.gz路径
     */
    public String ApkObsUrl;

    /**
     * apk本地路径
     */
    public String ApkPath;

    /**
     * 应用需要连带更新的包名，包名列表之间用逗号分割
     */
    public String AttachPackageName;

    /**
     * MD5
     */
    public String MD5;

    /**
     * 应用版本Id
     */
    public int AppVerId;

    /**
     * 排序索引，按照索引升序排列
     */
    public int SortIndex;

    /**
     * 应用来源，1（用户） 。0（系统预装）
     */
    public int AppSource;
    /**
     * 排序号
     */
    public int AppSort;
    /**
     * 连带包名的描述
     */
    public String AssociatedDesc;

    /**
     * 是否强制显示 false 默认（可以由用户隐藏）  true 强制
     */
    public boolean isForce;


}
