/*
 * Upgrade guide data, serializable so that UpdateGuideActivity can receive it as an intent extra.
 */
package com.gallelia.ddy.ui.guide.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 升级引导：引导图片地址和引导视频地址
 */
public class UpdateGuideResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<String> Img;
    public String UpdateVideo;
}
