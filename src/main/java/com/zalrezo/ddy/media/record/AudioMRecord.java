/*
 * Captures microphone PCM audio on a background thread and delivers it in fixed-size frames to a
 * registered callback. initRecord builds one AudioRecord. It uses mono unless 2 channels are asked
 * for, and 16-bit unless 8 bits are asked for. startRecord begins capture and starts the reader
 * thread. stopRecord signals that thread and stops capture, while onDestroy also waits for the
 * thread and releases the recorder. The reader thread shares audioRecord, the callback and the
 * format fields with the outer instance, so setCallBack and initRecord must come before
 * startRecord.
 */
package com.zalrezo.ddy.media.record;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioMRecord implements IAudioMRecord {
    /**
     * Multiplier on the device minimum buffer size; the result is then raised to at least one
     * frame.
     */
    private static final int BUFFER_SIZE_FACTOR = 2;

    private IAudioRecordCallBack iCallBack;
    private AudioRecord audioRecord = null;
    private AudioRecordThread audioThread = null;
    /**
     * Bytes per delivered frame; every callback receives exactly this many bytes.
     */
    private int mFramSize;
    private int mSamplingRate;
    private int mBitsPerSample;
    private int mChannle;

    @Override
    public void setCallBack(IAudioRecordCallBack iCallBack) {
        this.iCallBack = iCallBack;
    }

    @TargetApi(16)
    @Override
    public void initRecord(int mSamplingRate, int mBitsPerSample, int mChannle, int freamSize) {
        // Only a call made while no recorder exists configures anything; onDestroy nulls the
        // recorder, which allows a fresh init.
        if (audioRecord == null) {
            this.mSamplingRate = mSamplingRate;
            this.mBitsPerSample = mBitsPerSample;
            this.mChannle = mChannle;
            this.mFramSize = freamSize;
            int channelConfig = AudioFormat.CHANNEL_IN_MONO;
            // Any channel count other than 2 falls back to mono, and any bit depth other than 8
            // falls back to 16-bit.
            if (mChannle == 2) {
                channelConfig = AudioFormat.CHANNEL_IN_STEREO;
            }
            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            if (mBitsPerSample == 8) {
                audioFormat = AudioFormat.ENCODING_PCM_8BIT;
            }

            final int minBufferSize =
                    AudioRecord.getMinBufferSize(mSamplingRate, channelConfig, audioFormat);
            // For an unsupported rate or format, the method returns with audioRecord still null,
            // so a later startRecord returns false.
            if (minBufferSize == AudioRecord.ERROR
                    || minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
                return;
            }
            int bufferSize = BUFFER_SIZE_FACTOR * minBufferSize;
            // Example: a minimum of 3840 and a frame of 4096 gives max(7680, 4096) = 7680; a frame
            // of 10000 would raise the buffer to 10000.
            bufferSize = Math.max(bufferSize, this.mFramSize);
            try {
                if (audioRecord == null) {
                    audioRecord =
                            new AudioRecord(// 媒体源：麦克风
                                    MediaRecorder.AudioSource.MIC,
                                    // 录制频率
                                    mSamplingRate,
                                    // 录制通道
                                    channelConfig,
                                    // 录制编码格式
                                    audioFormat,
                                    // 录制缓冲区大小
                                    bufferSize);
                }
            } catch (IllegalArgumentException e) {
                // If the constructor rejects the parameters, audioRecord stays null.
                return;
            }

            // check that the audioRecord has been successfully initialized
            if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            }
        }
    }

    @Override
    public boolean startRecord() {
        boolean isSuccess = false;
        if (audioRecord != null) {
            try {
                // startRecording throws IllegalStateException on an uninitialized recorder, and
                // that case is reported as false.
                audioRecord.startRecording();
            } catch (IllegalStateException e) {
                return isSuccess;
            }
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            } else {
                // The thread is started only once the recorder reports it is recording, because
                // its run loop checks that state and otherwise exits at once.
                audioThread = new AudioRecordThread("AudioRecordJavaThread");
                audioThread.start();
                isSuccess = true;
            }
        }

        return isSuccess;
    }

    @Override
    public boolean stopRecord() {
        boolean isSuccess = false;
        if (audioThread != null) {
            // Only clears the loop flag and does not wait for the thread, unlike onDestroy.
            audioThread.stopThread();
            audioThread = null;
        }
        if (audioRecord != null) {
            // Reports true whenever a recorder exists, whatever its state.
            isSuccess = true;
            final int state = audioRecord.getState();
            if (state != AudioRecord.STATE_UNINITIALIZED) {
                audioRecord.stop();
            }
        }

        return isSuccess;
    }

    @Override
    public boolean onDestroy() {
        boolean isSuccess = false;
        if (audioThread != null) {
            audioThread.stopThread();
            try {
                // Waits for the read loop to end before the recorder is released below.
                audioThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so callers can still see the interruption.
                Thread.currentThread().interrupt();
            }
            audioThread = null;
        }
        if (audioRecord != null) {
            isSuccess = true;
            final int state = audioRecord.getState();
            if (state != AudioRecord.STATE_UNINITIALIZED) {
                audioRecord.stop();
            }
            audioRecord.release();
            // Clearing the field lets a later initRecord build a new recorder.
            audioRecord = null;
        }

        return isSuccess;
    }

    private class AudioRecordThread extends Thread {
        /**
         * Volatile, so a write from stopThread on another thread is seen by the read loop.
         */
        private volatile boolean keepAlive = true;

        /**
         * 初始化音频录制线程所需资源.
         *
         * @param threadName 线程名字.
         */
        public AudioRecordThread(String threadName) {
            super(threadName);
        }

        /**
         * 开始录制音频线程，不断录制音频数据.
         */
        @Override
        public void run() {
            // Runs at the platform's urgent-audio priority so reads keep up with capture.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                while (keepAlive) {
                    try {
                        // A fresh array per frame, so later reads never overwrite a frame already
                        // handed out.
                        byte[] pktBuf = new byte[mFramSize];
                        final int bytesRead = readFully(pktBuf, 0, mFramSize);
                        // Short reads, from a stop or a read error, are dropped, and keepAlive is
                        // rechecked so no frame is delivered after stopThread.
                        if (iCallBack != null && bytesRead == mFramSize && keepAlive) {
                            iCallBack.onAudioRecordDataCallBack(
                                    pktBuf, mFramSize, mSamplingRate, mBitsPerSample, mChannle);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        public void stopThread() {
            keepAlive = false;
        }

        /**
         * Loops because AudioRecord.read may return fewer bytes than requested; for example, len
         * 4096 read as 2048 and then 2048 returns 4096. It returns 0 once stopped and the partial
         * count if the recorder is null. On a negative error code it returns the partial count and
         * also ends the outer loop.
         */
        private int readFully(byte[] pktBuf, int offset, int len) {
            int leftLen = len;
            while (leftLen > 0) {
                if (!keepAlive) {
                    return 0;
                }
                if (audioRecord == null) {
                    return len - leftLen;
                }
                int readedLen = audioRecord.read(pktBuf, offset, leftLen);
                if (readedLen < 0) {
                    keepAlive = false;
                    return len - leftLen;
                }
                leftLen -= readedLen;
                offset += readedLen;
            }
            return len;
        }
    }
}
