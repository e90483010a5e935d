package com.zalrezo.ddy.media.oksocket;

import com.zalrezo.ddy.media.bean.CommandResponseInfo;

/**
 * Events of a ControlSocket; all are called on the main thread.
 */
public interface IControlSocketListener {

    interface OnCommandResponseInfoMessageListener {
        void onConnected(ControlSocket controlSocket);

        void onSended(ControlSocket controlSocket);

        void onMessage(CommandResponseInfo responseInfo, ControlSocket controlSocket);

        void onFailure(ControlSocket controlSocket, String msg);

        void onClosed(String msg);
    }
}
