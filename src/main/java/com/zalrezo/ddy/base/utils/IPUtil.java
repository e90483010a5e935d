/*
 * init starts a named background thread that walks the network interfaces and stores the first
 * IPv4 address it finds. getIp returns that address, or an empty string until the lookup ends or
 * when none is found.
 */
package com.zalrezo.ddy.base.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's own IPv4 address, looked up off the main thread by init().
 */
public class IPUtil {

    /**
     * volatile so that the value written by the lookup thread is seen by callers on other threads.
     */
    private static volatile String sIp = "";

    public static void init() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sIp = lookup();
            }
        }, "IPUtil").start();
    }

    public static String getIp() {
        return sIp;
    }

    private static String lookup() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down or loopback are skipped.
                if (!ni.isUp() || ni.isLoopback()) continue;
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            CLog.e("IPUtil", "lookup " + e.getMessage());
        }
        return "";
    }
}
