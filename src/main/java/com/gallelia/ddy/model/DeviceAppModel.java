/*
 * Sends a BroadHW message to a device over a new control socket and reports the device's reply
 * through a callback. broadHW takes the TCP host and device token from the order info and passes
 * them to requestBroadHW. Its listener sends the payload once connected, hands the data of a
 * BroadHW reply to the callback, and closes the socket on that reply or on failure.
 */
package com.gallelia.ddy.model;

import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.media.bean.CommandResponseInfo;
import com.zalrezo.ddy.media.oksocket.ControlSocket;
import com.zalrezo.ddy.media.oksocket.IControlSocketListener;
import com.zalrezo.ddysdk.device.base.constants.DdyDeviceErrorConstants;
import com.zalrezo.ddysdk.device.command.DdyDeviceCommandContract;
import com.zalrezo.ddysdk.order.base.bean.DdyOrderInfo;
import com.zalrezo.ddysdk.order.base.bean.DefineOrderInfo;
import com.gallelia.ddy.bean.BroadHWInfo;

/**
 * 向设备发送BroadHW指令
 */
public class DeviceAppModel {
    private static final String TAG = "DeviceAppModel";

    /**
     * 通过控制通道发送BroadHW指令，结果经callback返回
     */
    public void broadHW(DdyOrderInfo oldInfo, BroadHWInfo info, Class clss,final DdyDeviceCommandContract.Callback<String> callback) {
        // Only a DefineOrderInfo carries DeviceTcpHost and DeviceToken; any other type, or null,
        // fails this check and gets a parameter error without opening a socket.
        if (!(oldInfo instanceof DefineOrderInfo)) {
            if (callback != null) {
                callback.failuer(DdyDeviceErrorConstants.DDE_Exception_Param, "error param");
            }
            return;
        }
        DefineOrderInfo respone = (DefineOrderInfo) oldInfo;
        requestBroadHW(respone.DeviceTcpHost, info, clss, respone.DeviceToken, callback);
    }

    private void requestBroadHW(final String deviceTcpHost,
                                final BroadHWInfo hwInfo, final Class clss,
                                final String token, final DdyDeviceCommandContract.Callback<String> callback) {
        // Each call builds its own ControlSocket, and the listener below owns closing it.
        new ControlSocket(deviceTcpHost, token, new IControlSocketListener.OnCommandResponseInfoMessageListener() {
            @Override
            public void onConnected(ControlSocket client) {
                CLog.i(TAG, "requestBroadHW onConnected");
                // The payload goes out only after the connection is up, and clss is passed along
                // with it to sendMsg.
                client.sendMsg(hwInfo, clss);
            }

            @Override
            public void onSended(ControlSocket client) {
                CLog.i(TAG, "requestBroadHW onSended");
            }

            @Override
            public void onMessage(CommandResponseInfo commandResponseInfo, ControlSocket client) {
                CLog.i(TAG, "requestBroadHW onMessage " + commandResponseInfo.command);
                // Replies for other commands are logged and ignored, which leaves the socket open
                // until a BroadHW reply or a failure arrives.
                if (commandResponseInfo.command.equals("BroadHW")) {
                    if (callback != null)
                        callback.success(commandResponseInfo.data);
                    client.close();
                }
            }

            @Override
            public void onFailure(ControlSocket client, String msg) {
                CLog.e(TAG, "requestBroadHW onFailure");
                if (callback != null)
                    callback.failuer(DdyDeviceErrorConstants.DDE_App_Net_Failure, msg);
                // Failure is reported to the callback first, with the socket's message, and then
                // the socket is closed.
                client.close();
            }

            @Override
            public void onClosed(String msg) {
                // Closing, including the close calls above, only logs here, so the callback is not
                // invoked again.
                CLog.i(TAG, "requestBroadHW onClosed");
            }
        });
    }
}
