package com.zalrezo.ddy.thirdlib.lib_hwobs;

import com.obs.services.ObsClient;

/**
 * A temporary OBS credential for one bucket, with the client made from it (HWYunManager.initTempClient).
 */
public class ObsCert {
    public String endPoint;
    public String bucketName;
    public String ak;
    public String sk;
    public String securityToken;
    public ObsClient obsClient;

    public ObsCert() {
    }

    public ObsCert(String endPoint, String bucketName, String ak, String sk) {
        this.endPoint = endPoint;
        this.bucketName = bucketName;
        this.ak = ak;
        this.sk = sk;
    }
}
