package com.gallelia.ddy.tools.utils;

import android.content.ClipboardManager;
import android.text.TextUtils;

import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.base.utils.ClipboardUtils;
import com.zalrezo.ddy.media.oksocket.ControlSocket;

/**
 * Sends what the user copies on this device to the cloud phone's clipboard, through the control
 * socket at the phone's host. A change made by copying text that came from the phone
 * (setReceive(true)) is not sent back.
 */
public class OnClipChangedListener implements ClipboardManager.OnPrimaryClipChangedListener {

    private String controlUrl;
    private ControlSocket socket;
    private boolean receive;
    private String lastSent;

    public void setControlUrl(String controlUrl) {
        if (!TextUtils.equals(this.controlUrl, controlUrl)) {
            if (socket != null) {
                socket.close();
                socket = null;
            }
            lastSent = null;
        }
        this.controlUrl = controlUrl;
    }

    public void setReceive(boolean receive) {
        this.receive = receive;
    }

    @Override
    public void onPrimaryClipChanged() {
        if (receive) {
            receive = false;
            return;
        }
        sendCopyText();
    }

    /**
     * Sends the current clipboard text, unless it is empty or was the last text sent.
     */
    public void sendCopyText() {
        CharSequence text = ClipboardUtils.getText();
        if (TextUtils.isEmpty(controlUrl) || TextUtils.isEmpty(text) || TextUtils.equals(text, lastSent)) {
            return;
        }
        lastSent = text.toString();
        if (socket == null) {
            socket = new ControlSocket(controlUrl, "", null);
        }
        CLog.i("OnClipChangedListener", "send clipboard, length " + lastSent.length());
        socket.sendMsg("setClipboard", lastSent);
    }
}
