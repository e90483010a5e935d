/*
 * Owns all of the app's download workers, one per URL, runs them on a three-thread pool and relays
 * each worker change as a package-local broadcast. Binding returns a LocalBinder for direct
 * in-process calls. When the connection allowed it, on API 26 and up the service promotes itself
 * to a started foreground service while any task is unfinished and stops itself once all are done.
 */
package com.base.download.kernel;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.base.download.BaseDownloadWorker;
import com.base.download.compat.NotificationCompat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's download service (bound through DownloadServiceConnection). It runs the download
 * tasks (BaseDownloadWorker, up to three at a time), keeps them by url, and after each change
 * broadcasts ACTION_DOWNLOAD_CHANGED with EXTRA_URL. While tasks run as a foreground service it
 * shows the "downloading" notification (API 26+).
 */
public class DownloadService extends Service implements BaseDownloadWorker.OnChangedListener {
    public static final String ACTION_DOWNLOAD_CHANGED = "com.base.download.ACTION_DOWNLOAD_CHANGED";
    public static final String EXTRA_URL = "url";
    private static final int NOTIFICATION_ID = 0x0d0d;

    /**
     * Keyed by URL; a finished worker stays here until addTask for the same URL replaces it, so
     * getDownloadInfo still answers for completed or failed tasks.
     */
    private final Map<String, BaseDownloadWorker> workers = new ConcurrentHashMap<>();
    /**
     * A fourth task waits in the executor queue and shows the wait state that its worker set when
     * created.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private boolean foreground;
    /**
     * Whether startForeground is in effect, so updateForeground acts only when the running state
     * flips.
     */
    private boolean inForeground;

    public class LocalBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onDestroy() {
        // Canceling first lets each copy loop stop at its next check; shutdownNow then interrupts
        // the pool threads and drops queued workers.
        for (BaseDownloadWorker worker : workers.values()) {
            worker.cancel();
        }
        executor.shutdownNow();
        super.onDestroy();
    }

    void setRunInForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public BaseDownloadInfo getDownloadInfo(String url) {
        // The null check matters because ConcurrentHashMap.get throws on a null key.
        BaseDownloadWorker worker = url == null ? null : workers.get(url);
        return worker == null ? null : worker.getInfo();
    }

    /**
     * Queues info (again); a task of the same url that still runs is left as it is.
     */
    public void addTask(BaseDownloadInfo info) {
        BaseDownloadWorker old = workers.get(info.getUrl());
        if (old != null && !old.isFinished()) {
            return;
        }
        BaseDownloadWorker worker = new BaseDownloadWorker(info, this);
        workers.put(info.getUrl(), worker);
        executor.execute(worker);
        updateForeground();
    }

    public void pauseTask(String url) {
        BaseDownloadWorker worker = workers.get(url);
        if (worker != null) {
            worker.pause();
        }
    }

    public void cancelTask(String url) {
        BaseDownloadWorker worker = workers.get(url);
        if (worker != null) {
            worker.cancel();
        }
    }

    @Override
    public void onChanged(BaseDownloadWorker worker) {
        Intent intent = new Intent(ACTION_DOWNLOAD_CHANGED);
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_URL, worker.getInfo().getUrl());
        sendBroadcast(intent);
        updateForeground();
    }

    private void updateForeground() {
        boolean running = false;
        for (BaseDownloadWorker w : workers.values()) {
            running |= !w.isFinished();
        }
        // Example: with foreground allowed on API 26, the first added task flips running to true
        // and promotes the service; when the last worker finishes it flips back and the service
        // stops.
        if (!foreground || Build.VERSION.SDK_INT < Build.VERSION_CODES.O || running == inForeground) {
            return;
        }
        inForeground = running;
        if (running) {
            // Making the service started keeps it alive on its own, apart from its bindings, while
            // the foreground notification shows.
            startService(new Intent(this, DownloadService.class));
            NotificationCompat.buildNotificationChannel(this);
            startForeground(NOTIFICATION_ID, NotificationCompat.buildNotification(this));
        } else {
            stopForeground(true);
            stopSelf();
        }
    }
}
