package com.gallelia.ddy.ui.welcome.bean.respone;

import java.io.Serializable;

/***************************************************
 * <p/>
 * 只是为了返回配置的地址而已。
 ***************************************************/
public class InstallGuideConfig implements Serializable {
    /**
     * 安装指导地址
     */
    public String InstallGuideUrl;
}
