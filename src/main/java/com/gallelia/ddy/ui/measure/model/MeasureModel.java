/*
 * Serves the measure screen with two network probes. postNetworkCheck posts a network-check report
 * through one HTTP helper that is built on first use and reused, and the latest listener is
 * swapped in before each send. checkTelNet takes a "host:port" string and runs a TelnetTask on a
 * new thread, which pings the host and then opens a telnet connection. The outcome reaches the
 * caller's ImListener on that worker thread. destory stops the helper's pending request.
 */
package com.gallelia.ddy.ui.measure.model;

import android.text.TextUtils;

import com.zalrezo.ddy.base.util.ShellUtils;
import com.zalrezo.ddy.base.util.StringUtils;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.measure.bean.NetworkCheckRequestInfo;
import com.gallelia.ddy.ui.measure.contract.MeasureContract;

import java.io.BufferedReader;
import java.io.IOException;

import org.apache.commons.net.telnet.TelnetClient;

public class MeasureModel implements MeasureContract.IModel {

    //网络检测
    private ActivityHttpHelper<BaseResultWrapper<Integer>> httpHelper_check;

    @Override
    public void postNetworkCheck(NetworkCheckRequestInfo requestInfo, IUIDataListener iuiDataListener) {

        try {
            if (httpHelper_check == null) {
                // The anonymous TypeToken subclass keeps the BaseResultWrapper<Integer> generic
                // type at runtime, so the helper can parse the response into it despite erasure.
                TypeToken<BaseResultWrapper<Integer>> checkTypeToken = new TypeToken<BaseResultWrapper<Integer>>() {
                };
                this.httpHelper_check = new ActivityHttpHelper<>(checkTypeToken);
            }

            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
            // The listener is replaced on every call, so only the most recent caller gets the
            // response from the shared helper.
            this.httpHelper_check.UpdateUIDataListener(iuiDataListener);
            this.httpHelper_check.sendPostRequest(new HttpConstants().APP_DEVICE_NETWORK_CHECK, baseHttpRequest.toMapPrames(requestInfo), MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {
            // A failure while building or sending the request is only printed, and the listener
            // receives no callback.
            e.printStackTrace();
        }
    }

    @Override
    public void checkTelNet(String ip, final ImListener listener) {
        // An empty ip fails at once with code 0 on the calling thread, and no thread is started.
        if (!StringUtils.isEmpty(ip)) {
            String[] s = ip.split(":");
            // The wrapper only forwards both callbacks, so they run on the new thread, not the
            // caller's.
            new Thread(new TelnetTask(s[0], Integer.parseInt(s[1]), new ImListener() {
                @Override
                public void onImFail(int errorImType) {
                    listener.onImFail(errorImType);
                }

                @Override
                public void onSuccess(String msg) {
                    listener.onSuccess(msg);
                }
            })).start();
        } else {
            listener.onImFail(0);
        }
    }

    public void destory() {
        if (this.httpHelper_check != null) {
            httpHelper_check.stopRequest();
        }
    }


    /**
     * Runs the probe off the calling thread. The ping result and the telnet connect outcome
     * together decide which callback fires.
     */
    private class TelnetTask implements Runnable {
        private String ip;
        private int port;
        private ImListener listener;

        public TelnetTask(String ip, int port, ImListener listeners) {
            this.ip = ip;
            this.port = port;
            this.listener = listeners;
        }

        @Override
        public void run() {
            boolean ifPing = true;
            TelnetClient telnet = new TelnetClient();
            BufferedReader infoReader = null;
            // 主机名加引号，避免被当作命令解析
            ShellUtils.CommandResult result = ShellUtils.execCmd("ping -c 2 -i 0.5 -s 64 -f  " + "'" + ip.replace("'", "'\\''") + "'", false);
            // The ping counts as successful only if its output has the round-trip summary line.
            if (!result.successMsg.contains("min/avg/max/mdev")) {
                ifPing = false;
            }
            String[] b = null;
            if (ifPing) {
                // Trace: "min/avg/max/mdev = 1.2/3.4/5.6/0.7 ms" is cut from after '=' to one
                // character before "ms", giving " 1.2/3.4/5.6/0.7". Splitting on "/" gives four
                // values, and b[2] is "5.6", the max.
                String avg = result.successMsg.substring(result.successMsg.indexOf("min/avg/max/mdev"));
                String a = avg.substring(avg.indexOf("=") + 1, avg.indexOf("ms") - 1);
                b = a.split("/");
            }
            try {
                // When ip is empty no connect is tried, isConnected stays false, and neither
                // callback below runs.
                if (!TextUtils.isEmpty(ip)) {
                    telnet.connect(ip, port);
                }
                // If the port connects but the ping failed, code 1 is sent. If the ping was
                // parsed, the max round-trip time string is sent.
                if (telnet.isConnected()) {
                    if (!ifPing) {
                        listener.onImFail(1);
                    } else {
                        if (b != null && b.length != 0) {
                            listener.onSuccess(b[2]);
                        }
                    }
                }
            } catch (IOException e) {
                // If the connect fails, code 1 is sent when the ping also failed, and code 2 when
                // the ping succeeded.
                e.printStackTrace();
                if (!ifPing) {
                    listener.onImFail(1);
                } else {
                    listener.onImFail(2);
                }
            } finally {
                try {
                    if (infoReader != null) infoReader.close();
                    // Runs in finally so disconnect is attempted on every path. Any IOException
                    // from closing is only printed.
                    telnet.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
