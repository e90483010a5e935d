/*
 * Receives each captured frame together with the format values it was recorded with.
 */
package com.zalrezo.ddy.media.record;

public interface IAudioRecordCallBack {
    void onAudioRecordDataCallBack(
            byte[] bytes, int mFramSize, int mSamplingRate, int mBitsPerSample, int mChannle);
}
