package com.zalrezo.ddysdk.order.base.bean;

import java.io.Serializable;

/**
 * An extension service of an order (also the "toDDYBuy" request of the cloud phone).
 */
public class ExtendInfo implements Serializable {
    public long OrderId;
    public String ServiceCode;
    public String ServiceName;
    public String ServiceIcon;
    /**
     * Same icon under the name the order detail's ExServiceInfos carry.
     */
    public String ServeicIcon;
    public String BuyExServiceUrl;
    public int SeveicePayType;
}
