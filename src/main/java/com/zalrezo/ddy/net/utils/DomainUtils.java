package com.zalrezo.ddy.net.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zalrezo.ddy.base.util.MetaDataUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.net.inf.CustomDns;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Chooses the server base URL. The manifest meta-data API_BASE_URL holds one base URL or a
 * comma-separated list of them (the API, device-API and OBS paths all hang off it);
 * switchHostIpPort(true) moves to the next one after a failed request.
 */
public class DomainUtils {

    public static final String META_API_BASE_URL = "API_BASE_URL";
    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:18090/";

    private static String[] sBaseUrls;
    private static int sIndex;
    private static CustomDns sDns;

    private static synchronized String[] baseUrls() {
        if (sBaseUrls == null) {
            String value = null;
            try {
                value = MetaDataUtils.getMetaDataInApp(META_API_BASE_URL);
            } catch (Exception e) {
                CLog.e("DomainUtils", "meta-data " + META_API_BASE_URL + ": " + e.getMessage());
            }
            if (TextUtils.isEmpty(value)) {
                value = DEFAULT_BASE_URL;
            }
            ArrayList<String> urls = new ArrayList<>();
            for (String url : value.split(",")) {
                url = url.trim();
                if (url.length() > 0) {
                    urls.add(url.endsWith("/") ? url : url + "/");
                }
            }
            sBaseUrls = urls.toArray(new String[0]);
        }
        return sBaseUrls;
    }

    public static synchronized String getApiBaseHttpUrl() {
        return baseUrls()[sIndex];
    }

    public static String getDapiBaseHttpUrl() {
        return getApiBaseHttpUrl();
    }

    public static String getObsBaseHttpUrl() {
        return getApiBaseHttpUrl();
    }

    /**
     * @param next true moves to the next base URL, false goes back to the first.
     */
    public static synchronized void switchHostIpPort(boolean next) {
        String[] urls = baseUrls();
        sIndex = next ? (sIndex + 1) % urls.length : 0;
        CLog.i("DomainUtils", "base url: " + urls[sIndex]);
    }

    /**
     * With enable, host names are looked up once and the answers kept, starting with the hosts
     * of the base URLs; OkHttpClientMethod resolves through getDns().
     */
    public static void initHTTPDNS(Context context, boolean enable) {
        if (!enable) {
            sDns = null;
            return;
        }
        CustomDns dns = new CustomDns() {
            private final Map<String, String> cache = new HashMap<>();

            @Override
            public synchronized String getIpByHost(String hostName) {
                String ip = cache.get(hostName);
                if (ip == null) {
                    try {
                        ip = InetAddress.getByName(hostName).getHostAddress();
                        cache.put(hostName, ip);
                    } catch (Exception e) {
                        CLog.e("DomainUtils", "resolve " + hostName + ": " + e.getMessage());
                    }
                }
                return ip;
            }

            @Override
            public void setPreResolveHosts(final ArrayList<String> hostList) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (String host : hostList) {
                            getIpByHost(host);
                        }
                    }
                }).start();
            }
        };
        ArrayList<String> hosts = new ArrayList<>();
        for (String url : baseUrls()) {
            String host = Uri.parse(url).getHost();
            if (host != null && !hosts.contains(host)) {
                hosts.add(host);
            }
        }
        dns.setPreResolveHosts(hosts);
        sDns = dns;
    }

    public static CustomDns getDns() {
        return sDns;
    }
}
