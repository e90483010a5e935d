/*
 * Command request whose command is always "BroadHW"; subclasses choose the sub-action through
 * hwAction.
 */
package com.gallelia.ddy.bean;

import com.zalrezo.ddy.media.bean.CommandRequestInfo;

public class BroadHWInfo extends CommandRequestInfo {


    public BroadHWInfo() {
        super();
        command = "BroadHW";
    }

    public String hwAction;

}
