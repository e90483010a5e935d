package com.gallelia.ddy.ui.login.bean.respone;

import java.io.Serializable;

/**
 * AppSize and ID are longs; UploadTime is kept as text and is not parsed here.
 */
public class PresetAppsInfo implements Serializable{
    public String AppName;
    public long AppSize;
    public String UploadTime;
    public String AppPackName;
    public long ID;
    public String AppUrl;
    public String ChannelName;

}
