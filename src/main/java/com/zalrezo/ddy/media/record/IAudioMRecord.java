/*
 * Lifecycle contract for a recorder: set a callback, initialize with rate, bits, channels and
 * frame size, then start, stop and destroy, with booleans reporting success.
 */
package com.zalrezo.ddy.media.record;

import android.annotation.TargetApi;

public interface IAudioMRecord {
    void setCallBack(IAudioRecordCallBack iCallBack);

    @TargetApi(16)
    void initRecord(int mSamplingRate, int mBitsPerSample, int mChannle, int freamSize);

    boolean startRecord();

    boolean stopRecord();

    boolean onDestroy();
}
