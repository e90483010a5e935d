/*
 * Endpoint URLs and a timeout value; five URLs build on the Obs base address and two on the API
 * base address.
 */
package com.zalrezo.ddysdk.ddyobs.constans;

import com.zalrezo.ddy.net.utils.DomainUtils;

/**
 * The URL fields are instance fields, so each instance reads the base addresses from DomainUtils
 * when it is constructed and keeps those strings afterwards.
 */
public class ObsHttpConstans {

    /**
     * 1000 * 30 equals 30000, which is 30 seconds if read as milliseconds; unlike the URLs it is
     * static.
     */
    public final static int TIME_OUT4 = 1000 * 30;

    //获取obs的上传token
    public final String obs_creatcert = DomainUtils.getObsBaseHttpUrl() + "api/CreatCert";
    //删除obs的文件
    public final String obs_delfile = DomainUtils.getObsBaseHttpUrl() + "api/DelFile";

    //获取obs文件列表
    public final String obs_files_v1 = DomainUtils.getObsBaseHttpUrl() + "api/FilesV1";

    //同步文件接口
    public final String obs_filesync = DomainUtils.getObsBaseHttpUrl() + "api/FileSync";

    //同步完文件获取具体同步信息
    public final String obs_filesyncinfo = DomainUtils.getObsBaseHttpUrl() + "api/FileSyncInfo";

    //保存设备执行的obs相关的taskIds
    public final String api_deviceorder = DomainUtils.getApiBaseHttpUrl() + "Device/Order";

    //获取对应权限
    public final String OBS_USER_PERMISSION = DomainUtils.getApiBaseHttpUrl() + "OBS/UserPermission";

}
