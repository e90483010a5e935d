/*
 * Runs one download on an executor thread: run connects, resumes from a partial file with a Range
 * header, and copies the body in 32 KB chunks until the end or until pause or cancel sets a flag,
 * then renames the file or cleans up. Every state change and progress report is posted to the main
 * looper, where it updates the task, calls its callback and tells the listener, so observers see
 * events in posting order. pause and cancel run on other threads and only set volatile flags that
 * run checks between reads.
 */
package com.base.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import com.base.download.kernel.BaseDownloadInfo;
import com.base.download.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one task's url to saveDir/saveName: the bytes go to saveName + ".temp" (resumed with a
 * Range request when it exists) and the file is renamed when complete. State changes and
 * progress reach the task's DownloadCallBack and the change listener on the main thread.
 */
public class BaseDownloadWorker implements Runnable {
    private static final String TAG = "BaseDownloadWorker";
    /**
     * Milliseconds for both the connect and the read timeout, so a stalled server ends the task as
     * failed after about 15 s.
     */
    private static final int TIMEOUT = 15000;
    /**
     * Minimum milliseconds between progress posts in the copy loop, so the main thread does not
     * get one post per chunk.
     */
    private static final long PROGRESS_INTERVAL = 300;

    /**
     * Events of a download task (kept by the task, so parcelable with it).
     */
    public interface DownloadCallBack extends Parcelable {
        void onDownloadWait(String downloadUrl);

        void onDownloadStart(String downloadUrl, long fileSize);

        void onDownloadWorking(String downloadUrl, long total, long current, int progress);

        void onDownloadPausing(String downloadUrl);

        void onDownloadPaused(String downloadUrl);

        void onDownloadCanceling(String downloadUrl);

        void onDownloadCanceled(String downloadUrl);

        void onDownloadCompleted(String downloadUrl, String path, long serverSize);

        void onDownloadFailed(String downloadUrl);
    }

    /**
     * Told after every change of a task (the download service broadcasts it).
     */
    public interface OnChangedListener {
        void onChanged(BaseDownloadWorker worker);
    }

    private final BaseDownloadInfo info;
    private final OnChangedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean pause;
    private volatile boolean cancel;
    /**
     * Set once run ends by completion, failure, pause or cancel; DownloadService reads it to
     * decide whether a task still runs and whether addTask may replace it.
     */
    private volatile boolean finished;

    public BaseDownloadWorker(BaseDownloadInfo info, OnChangedListener listener) {
        this.info = info;
        this.listener = listener;
        // A new worker starts in the wait state because the executor may hold it in its queue
        // until a thread is free.
        changeState(BaseDownloadStateFactory.getDownloadWaitState());
    }

    public BaseDownloadInfo getInfo() {
        return info;
    }

    public boolean isFinished() {
        return finished;
    }

    public void pause() {
        if (!finished) {
            pause = true;
            changeState(BaseDownloadStateFactory.getDownloadPausingState());
        }
    }

    public void cancel() {
        if (!finished) {
            cancel = true;
            changeState(BaseDownloadStateFactory.getDownloadCancelingState());
        }
    }

    @Override
    public void run() {
        // A pause or cancel that arrived while the task still waited in the executor queue ends it
        // here, without opening a connection.
        if (pause || cancel) {
            stopped();
            return;
        }
        changeState(BaseDownloadStateFactory.getDownloadConnectingState());
        File target = new File(info.getSaveDir(), info.getSaveName());
        File temp = new File(info.getSaveDir(), info.getSaveName() + ".temp");
        HttpURLConnection connection = null;
        try {
            if (temp.getParentFile() != null) {
                temp.getParentFile().mkdirs();
            }
            // Bytes already on disk from an earlier paused run; a 400-byte temp file, for example,
            // sends Range: bytes=400-.
            long done = temp.exists() ? temp.length() : 0;
            connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            // A 200 means the server sent the whole file instead of the range, so counting
            // restarts at 0 and the temp file is opened without append below, overwriting the old
            // bytes.
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            }
            long length = connection.getContentLengthLong();
            // The content length counts only this response's bytes, so the earlier part is added:
            // 400 on disk plus a 600-byte 206 body gives 1000, while an unknown length (-1) stays
            // -1.
            final long total = length < 0 ? -1 : length + done;
            info.setdSize(done);
            info.setfSize(total);
            changeState(BaseDownloadStateFactory.getDownloadingState());
            post(new Runnable() {
                @Override
                public void run() {
                    if (info.getCallBack() != null) {
                        info.getCallBack().onDownloadStart(info.getUrl(), total);
                    }
                }
            });
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp, done > 0);
            long lastReport = 0;
            try {
                byte[] buffer = new byte[32 * 1024];
                int n;
                // The flags are checked before each read, so a pause or cancel takes effect once
                // the current read returns.
                while (!pause && !cancel && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    info.setdSize(done);
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL) {
                        lastReport = now;
                        progress(total, done);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // A paused task keeps its temp file for a later Range resume; a canceled one loses it.
            if (pause || cancel) {
                if (cancel) {
                    temp.delete();
                }
                stopped();
                return;
            }
            // Reported again without the throttle, so listeners always get the final count, such
            // as 100 percent when the length was known.
            progress(total, done);
            target.delete();
            if (!temp.renameTo(target)) {
                throw new IOException("rename failed: " + target);
            }
            // Set before the downloaded state is posted, so when the listener runs DownloadService
            // already counts this task as not running.
            finished = true;
            final long size = done;
            final String path = target.getPath();
            changeState(BaseDownloadStateFactory.getDownloadedState());
            post(new Runnable() {
                @Override
                public void run() {
                    if (info.getCallBack() != null) {
                        info.getCallBack().onDownloadCompleted(info.getUrl(), path, size);
                    }
                }
            });
        } catch (Exception e) {
            // Every failure lands here, a non-2xx status and a failed rename included; if cancel
            // was requested meanwhile, the task ends as canceled rather than failed.
            Log.e(TAG, "download failed " + info.getUrl() + ": " + e);
            finished = true;
            if (cancel) {
                temp.delete();
                stopped();
                return;
            }
            changeState(BaseDownloadStateFactory.getDownloadFailedState());
            post(new Runnable() {
                @Override
                public void run() {
                    if (info.getCallBack() != null) {
                        info.getCallBack().onDownloadFailed(info.getUrl());
                    }
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Ends a paused or canceled task.
     */
    private void stopped() {
        // Canceling resets the task to NEW with no downloaded bytes, so the view offers a fresh
        // start, while pausing keeps dSize and the temp file.
        finished = true;
        if (cancel) {
            new File(info.getSaveDir(), info.getSaveName() + ".temp").delete();
            info.setdSize(0);
            changeState(BaseDownloadStateFactory.getDownloadNewState());
            post(new Runnable() {
                @Override
                public void run() {
                    if (info.getCallBack() != null) {
                        info.getCallBack().onDownloadCanceled(info.getUrl());
                    }
                }
            });
        } else {
            changeState(BaseDownloadStateFactory.getDownloadPausedState());
            post(new Runnable() {
                @Override
                public void run() {
                    if (info.getCallBack() != null) {
                        info.getCallBack().onDownloadPaused(info.getUrl());
                    }
                }
            });
        }
    }

    private void progress(final long total, final long current) {
        // Computed in long before the cast: 250 of 1000 bytes gives 25, and an unknown or zero
        // total gives 0.
        final int percent = total > 0 ? (int) (current * 100 / total) : 0;
        post(new Runnable() {
            @Override
            public void run() {
                if (info.getCallBack() != null) {
                    info.getCallBack().onDownloadWorking(info.getUrl(), total, current, percent);
                }
                listener.onChanged(BaseDownloadWorker.this);
            }
        });
    }

    private void changeState(final com.base.download.intf.IDownloadState state) {
        post(new Runnable() {
            @Override
            public void run() {
                // Set on the main thread in posting order; only wait, pausing and canceling get a
                // callback here, since the other states have separate posts of their own.
                info.setState(state);
                DownloadCallBack callBack = info.getCallBack();
                if (callBack != null) {
                    String url = info.getUrl();
                    switch (state.getState()) {
                        case DOWNLOAD_WAIT: callBack.onDownloadWait(url); break;
                        case DOWNLOAD_PAUSEING: callBack.onDownloadPausing(url); break;
                        case DOWNLOAD_CANCELING: callBack.onDownloadCanceling(url); break;
                        default: break;
                    }
                }
                listener.onChanged(BaseDownloadWorker.this);
            }
        });
    }

    private void post(Runnable r) {
        handler.post(r);
    }
}
