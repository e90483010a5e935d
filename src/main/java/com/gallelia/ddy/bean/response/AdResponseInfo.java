/*
 * Holds a server answer with a data version and a list of ads; toString prints both, using each
 * ad's own toString.
 */
package com.gallelia.ddy.bean.response;

import com.gallelia.ddy.bean.AdBaseInfo;

import java.util.List;

/**
 * The ad list answer.
 */
public class AdResponseInfo {
    public long DataVersion;
    public List<AdBaseInfo> Ads;

    public List<AdBaseInfo> getAds() {
        return Ads;
    }

    @Override
    public String toString() {
        return "AdResponseInfo{DataVersion=" + DataVersion + ", Ads=" + Ads + "}";
    }
}
