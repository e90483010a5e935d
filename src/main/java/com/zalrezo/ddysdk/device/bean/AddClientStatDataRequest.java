/*
 * Request body for one live session's statistics: user and order identity, start delay and trial
 * duration, stall counts and rate, average bit and frame rates, encode type, and time series of
 * bit rates and stalled frames.
 */
package com.zalrezo.ddysdk.device.bean;

import java.util.List;

/**
 * Live-session statistics uploaded by DdyDeviceRequestModel.
 */
public class AddClientStatDataRequest {
    public String UserToken;
    public String AuthCode;
    public String UCID;
    public long OrderId;
    public int StartDelay;
    public long TrialDuration;
    public int BlockFrameNumber;
    public float BlockFrameRate;
    public int AvgBitRate;
    public int AvgFrameRate;
    public int EncodeType;
    public List<BitRatesBean> BitRates;
    public List<BlockFrameNumbersBean> BlockFrameNumbers;

    public static class BitRatesBean {
        public long Time;
        public int BitRate;
    }
}
