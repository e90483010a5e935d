package com.gallelia.ddy.tools.utils;

import android.text.TextUtils;

import java.net.InetAddress;

/**
 * Describes where the device's address lies. Without a location service, only the kind of
 * network can be told: a local (private) network or the public internet.
 */
public class AddressUtils {

    private static String sAddress = "";

    public static void init(final String ip) {
        sAddress = "";
        if (TextUtils.isEmpty(ip)) return;
        try {
            InetAddress address = InetAddress.getByName(ip);
            sAddress = address.isSiteLocalAddress() || address.isLinkLocalAddress() || address.isLoopbackAddress()
                    ? "局域网" : "公网";
        } catch (Exception e) {
            sAddress = "";
        }
    }

    public static String getAddress() {
        return sAddress;
    }
}
