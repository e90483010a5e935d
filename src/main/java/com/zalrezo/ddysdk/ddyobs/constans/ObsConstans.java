/*
 * Result codes of an OBS download: 0 for success, then separate codes for a file error, a missing
 * object and a certificate failure.
 */
package com.zalrezo.ddysdk.ddyobs.constans;

/**
 * Results of an OBS download.
 */
public class ObsConstans {
    public static final int DOWNLOAD_SUCCESS = 0;
    public static final int DOWNLOAD_ERROR_FILE = 1;
    public static final int DOWNLOAD_ERROR_NOT_EXIST = 2;
    public static final int DOWNLOAD_ERROR_CERT = 3;
}
