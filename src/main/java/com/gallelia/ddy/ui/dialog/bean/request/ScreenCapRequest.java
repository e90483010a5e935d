/*
 * Command request that adds one boolean flag, bUploadObs, to the fields inherited from
 * CommandRequestInfo.
 */
package com.gallelia.ddy.ui.dialog.bean.request;

import com.zalrezo.ddy.media.bean.CommandRequestInfo;

public class ScreenCapRequest extends CommandRequestInfo {
    public boolean bUploadObs;
}
