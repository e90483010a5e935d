/*
 * Facade that stores audio format settings, builds an AudioMRecord wired back to itself, and
 * forwards each captured frame's bytes to an optional RecordDataCallBack. The expected order is
 * setAudioParameters, initRecord, then start and stop, and finally onDestory.
 */
package com.zalrezo.ddy.media.record;

public class AudioRecordModel implements IAudioRecordCallBack {
    private int mSamplingRate;
    private int mBitsPerSample;
    private int mChannle;
    private int mFramSize;
    private IAudioMRecord mAudioRecord;
    private RecordDataCallBack mRecordDataCallBack;

    public void setAudioParameters(
            int mSamplingRate, int mBitsPerSample, int mChannle, int mFramSize) {
        // 录制频率，可以为8000hz或者11025hz等，不同的频率生成的pcm音频采样定律也会有比较大的区别。
        this.mSamplingRate = mSamplingRate;
        // 录制通道，可以为STEREO立体声(CHANNEL_CONFIGURATION_STEREO)或者MONO单声道
        // (CHANNEL_CONFIGURATION_MONO)
        this.mChannle = mChannle;
        // 录制编码格式 采样精度
        this.mBitsPerSample = mBitsPerSample;
        // Frame size in bytes, passed on as the recorder's read unit.
        this.mFramSize = mFramSize;
    }

    public void initRecord() {
        // Reads the fields set by setAudioParameters, so call that first; unset fields are 0.
        mAudioRecord = new AudioMRecord();
        mAudioRecord.setCallBack(this);
        mAudioRecord.initRecord(mSamplingRate, mBitsPerSample, mChannle, mFramSize);
    }

    public void start() {
        // start, stop and onDestory do nothing before initRecord, and the recorder's boolean
        // results are ignored.
        if (mAudioRecord != null) {
            mAudioRecord.startRecord();
        }
    }

    public void stop() {
        if (mAudioRecord != null) {
            mAudioRecord.stopRecord();
        }
    }

    @Override
    public void onAudioRecordDataCallBack(
            byte[] bytes, int mFramSize, int mSamplingRate, int mBitsPerSample, int mChannle) {
        // Runs on the recorder's reader thread; only the bytes are forwarded, and frames are
        // discarded while no callback is set.
        if (mRecordDataCallBack != null) {
            mRecordDataCallBack.onRecordData(bytes);
        }
    }

    public void onDestory() {
        if (mAudioRecord != null) {
            mAudioRecord.onDestroy();
        }
    }

    public void setRecordDataCallBack(RecordDataCallBack recordDataCallBack) {
        this.mRecordDataCallBack = recordDataCallBack;
    }

    public interface RecordDataCallBack {
        public void onRecordData(byte[] bytes);
    }
}
