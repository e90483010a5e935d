package com.zalrezo.ddysdk.device.bean;

/**
 * Stalled frames counted in one period of a live session.
 */
public class BlockFrameNumbersBean {
    public long Time;
    public int Number;
}
