/*
 * Display data for one card type: name, name color and two icon addresses.
 */
package com.gallelia.ddy.ui.login.bean.respone;

import java.io.Serializable;

/**
 * 云手机卡类型的显示信息（预置配置里下发），CardType 对应订单的 MonthCardType
 */
public class DeviceTypeInfo implements Serializable {
    public int CardType;
    public String CardName;
    public String NameColor;
    public String CardIcon;
    public String SubIcon;
}
