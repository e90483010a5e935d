package com.zalrezo.ddysdk.order.base.bean;

import java.io.Serializable;

/**
 * A notice the cloud phone pushes during a live session.
 */
public class NoticeSyncInfo implements Serializable {
    public long OrderId;
    public String Content;
}
