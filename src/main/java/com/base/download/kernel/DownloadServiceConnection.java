package com.base.download.kernel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.base.download.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the app's DownloadService. Work handed to bindDownloadService runs once the service is
 * bound (at once when it already is).
 */
public class DownloadServiceConnection implements ServiceConnection {
    private static final String TAG = "DownloadServiceConnection";
    private static DownloadService service;
    private static boolean binding;
    private static final List<Runnable> PENDING = new ArrayList<>();

    private final Context context;
    private final boolean foreground;

    /**
     * @param foreground let the service run in the foreground while it downloads
     */
    public DownloadServiceConnection(Context context, boolean foreground) {
        this.context = context.getApplicationContext();
        this.foreground = foreground;
    }

    public static DownloadService getService() {
        return service;
    }

    /**
     * @param onBound run when the service is bound; may be null
     */
    public void bindDownloadService(Runnable onBound) {
        if (service != null) {
            if (onBound != null) {
                onBound.run();
            }
            return;
        }
        if (onBound != null) {
            PENDING.add(onBound);
        }
        if (!binding) {
            binding = context.bindService(new Intent(context, DownloadService.class), this, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        binding = false;
        if (!(binder instanceof DownloadService.LocalBinder)) {
            Log.e(TAG, "not the download service: " + name);
            return;
        }
        service = ((DownloadService.LocalBinder) binder).getService();
        service.setRunInForeground(foreground);
        List<Runnable> pending = new ArrayList<>(PENDING);
        PENDING.clear();
        for (Runnable r : pending) {
            r.run();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
        binding = false;
    }
}
