/*
 * Serializable holder for a device-check type string and CPU and memory percentage settings.
 */
package com.gallelia.ddy.ui.login.bean.respone;

import java.io.Serializable;

public class CheckConfig implements Serializable{
    public String DeviceCheckTypes;
    public int CpuCheckPercent;
    public int MemoryCheckPercent;
}
