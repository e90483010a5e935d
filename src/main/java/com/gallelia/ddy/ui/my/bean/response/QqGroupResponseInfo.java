/*
 * One group entry; QqGroupActivity copies getContents to the clipboard when its row is tapped.
 */
package com.gallelia.ddy.ui.my.bean.response;

import java.io.Serializable;

/**
 * 一个QQ群：标题与群号
 */
public class QqGroupResponseInfo implements Serializable {
    public String Title;
    public String Contents;

    public String getTitle() {
        return Title;
    }

    public String getContents() {
        return Contents;
    }
}
