package com.gallelia.ddy.bean;

import java.io.Serializable;

/**
 * The app-update answer: the newest version, its download Url, its notes (lines split by CRLF)
 * and UpdateType (1 optional, 2 forced).
 */
public class UpdateInfo implements Serializable {
    public int VersionCode;
    public String VersionName;
    public int UpdateType;
    public String UpdateContent;
    public String Url;
}
