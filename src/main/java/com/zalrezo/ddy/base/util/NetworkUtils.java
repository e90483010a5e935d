/*
 * Answers two network questions: whether the system reports an active network that is connected,
 * and whether the API host answers one ping run through ShellUtils.
 */
package com.zalrezo.ddy.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalrezo.ddy.net.utils.DomainUtils;

/**
 * Network state queries.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Pings the app's API host once.
     */
    public static boolean isAvailableByPing() {
        // Only the host from the base URL is used, since ping takes a host name, not a URL.
        String host = android.net.Uri.parse(DomainUtils.getApiBaseHttpUrl()).getHost();
        ShellUtils.CommandResult result = ShellUtils.execCmd("ping -c 1 -w 1 " + host, false);
        // Exit code 0 means a reply came back within the one-reply, one-second limit set by -c 1
        // -w 1. Any other code gives false, including -1 when the shell could not run.
        return result.result == 0;
    }
}
