/*
 * Contract for resolving a host name to an IP string and for registering host names to resolve in
 * advance.
 */
package com.zalrezo.ddy.net.inf;

import com.zalrezo.ddy.base.bean.NoProGuard;

import java.util.ArrayList;

public interface CustomDns extends NoProGuard {
    /**
     * @param hostName 要解析的域名
     */
    public String getIpByHost(String hostName);

    /**
     * @param hostList 待解析域名列表。
     */
    public void setPreResolveHosts(ArrayList<String> hostList);
}
