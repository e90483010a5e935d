/*
 * Carries the record whose content the dialog should copy to the cloud device.
 */
package com.gallelia.ddy.ui.clipboard.event;

import com.gallelia.ddy.db.ClipboardBean;

/**
 * 点击 粘贴 触发此事件
 */
public class SendClipboardEvent {
    public ClipboardBean clipboardBean;

    public SendClipboardEvent(ClipboardBean clipboardBean) {
        this.clipboardBean = clipboardBean;
    }
}
