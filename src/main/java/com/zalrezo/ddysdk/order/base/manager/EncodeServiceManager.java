package com.zalrezo.ddysdk.order.base.manager;

/**
 * Remembers the stream (encode) server of the order started last; its address ("host:port") is
 * what the network test probes.
 */
public class EncodeServiceManager {
    private static final EncodeServiceManager INSTANCE = new EncodeServiceManager();
    private String testingUrl;

    public static EncodeServiceManager getInstance() {
        return INSTANCE;
    }

    public void setTestingUrl(String url) {
        testingUrl = url;
    }

    public String getTestingUrl() {
        return testingUrl;
    }
}
