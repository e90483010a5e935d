package com.zalrezo.ddysdk.ddyobs.bean.response;

import java.io.Serializable;

/**
 * A temporary OBS credential (api/CreatCert) for the bucket of one device region.
 */
public class CreatCertResponse implements Serializable {
    public TokenBean Token;
    public String EndPoint;
    public String BucketName;
    public int DeviceRegion;

    public static class TokenBean implements Serializable {
        public String Access;
        public String Secret;
        public String Securitytoken;
    }
}
