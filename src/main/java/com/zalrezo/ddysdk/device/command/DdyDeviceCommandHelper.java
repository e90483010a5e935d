/*
 * Builds each command's JSON or plain-text payload and hands it, with a reply parser, to the
 * shared send routine, which reports the parsed result or an error constant through a callback.
 * send accepts only a DefineOrderInfo with a non-empty DeviceTcpHost; anything else fails at once
 * with DDE_Exception_Param. Each socket sits in the static OPEN set from creation until its reply,
 * failure or close, so uninit can shut down whatever is still pending. Each listener reports at
 * most once, guarded by its done flag. The photograph path uploads to OBS on a worker thread first
 * and only then sends pushFile.
 */
package com.zalrezo.ddysdk.device.command;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalrezo.ddy.media.bean.CommandResponseInfo;
import com.zalrezo.ddy.media.oksocket.ControlSocket;
import com.zalrezo.ddy.media.oksocket.IControlSocketListener;
import com.zalrezo.ddy.thirdlib.lib_hwobs.HWYunManager;
import com.zalrezo.ddy.thirdlib.lib_hwobs.ObsCert;
import com.zalrezo.ddysdk.device.base.constants.DdyDeviceErrorConstants;
import com.zalrezo.ddysdk.device.bean.AppInfo;
import com.zalrezo.ddysdk.order.base.bean.DdyOrderInfo;
import com.zalrezo.ddysdk.order.base.bean.DefineOrderInfo;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Commands to a cloud phone. Each call opens a ControlSocket to the order's DeviceTcpHost with its
 * DeviceToken, sends {"command":name,"data":text} and waits for the reply line of the same
 * command: code 1 is success and its data is the result, any other code a failure with data as
 * the message. The socket is closed after the reply.
 */
public class DdyDeviceCommandHelper {
    /**
     * Single shared instance; the only state is the static OPEN set, so every caller shares it.
     */
    private static final DdyDeviceCommandHelper INSTANCE = new DdyDeviceCommandHelper();
    /**
     * Sockets created and not yet answered, failed or closed; every access goes through
     * synchronized (OPEN).
     */
    private static final Set<ControlSocket> OPEN = new HashSet<>();

    public static DdyDeviceCommandHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Turns a reply's data into the callback's type.
     */
    interface Parser<T> {
        /**
         * Called only after a code-1 reply, with null data already replaced by an empty string; a
         * thrown exception becomes a DDE_Exception failure carrying its message.
         */
        T parse(String data) throws Exception;
    }

    /**
     * Passes the reply data through unchanged, so an absent data field arrives as an empty string.
     */
    static final Parser<String> TEXT = new Parser<String>() {
        @Override
        public String parse(String data) {
            return data;
        }
    };

    /**
     * Trims the reply and reads it as a whole number, e.g. " 3 " gives 3; text that is not a
     * number, such as "ok", gives 1 rather than failing the command.
     */
    static final Parser<Integer> NUMBER = new Parser<Integer>() {
        @Override
        public Integer parse(String data) {
            try {
                return Integer.valueOf(data.trim());
            } catch (Exception e) {
                return 1;
            }
        }
    };

    /**
     * Sends this handset's brand, model, manufacturer, API level and release string as one JSON
     * object; the device's reply text is passed back unchanged.
     */
    public void sendPhoneInfo(DdyOrderInfo info, DdyDeviceCommandContract.Callback<String> callback) {
        JsonObject o = new JsonObject();
        o.addProperty("brand", Build.BRAND);
        o.addProperty("model", Build.MODEL);
        o.addProperty("manufacturer", Build.MANUFACTURER);
        o.addProperty("sdk", Build.VERSION.SDK_INT);
        o.addProperty("release", Build.VERSION.RELEASE);
        send(info, "phoneInfo", o.toString(), TEXT, callback);
    }

    public void screencap(final DdyOrderInfo info, int width, int height, final DdyDeviceCommandContract.ScreenCap.IView view) {
        // A null order is reported with order id 0; send then fails it with DDE_Exception_Param,
        // which this view receives unchanged.
        final long orderId = info == null ? 0 : info.OrderId;
        // Width and height are checked before any socket is opened; a zero or negative value, e.g.
        // 0 by 720, fails with DDE_Screencap_Param_WH.
        if (width <= 0 || height <= 0) {
            if (view != null) {
                view.updateScreenCapFailure(orderId, DdyDeviceErrorConstants.DDE_Screencap_Param_WH, "error width/height");
            }
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("width", width);
        o.addProperty("height", height);
        send(info, "screencap", o.toString(), new Parser<byte[]>() {
            @Override
            public byte[] parse(String data) {
                // The reply carries the image as Base64 text; malformed text throws and becomes a
                // DDE_Exception failure inside send.
                return Base64.decode(data, Base64.DEFAULT);
            }
        }, new DdyDeviceCommandContract.Callback<byte[]>() {
            @Override
            public void success(byte[] data) {
                if (view != null) {
                    view.updateScreenCap(orderId, data);
                }
            }

            @Override
            public void failuer(DdyDeviceErrorConstants errcode, String msg) {
                if (view != null) {
                    // Generic network failures are renamed to the screenshot-specific
                    // DDE_Screencap_Net_Failure; every other error code passes through as it is.
                    view.updateScreenCapFailure(orderId, errcode == DdyDeviceErrorConstants.DDE_App_Net_Failure
                            ? DdyDeviceErrorConstants.DDE_Screencap_Net_Failure : errcode, msg);
                }
            }
        });
    }

    /**
     * A screenshot that the device stores (in OBS when uploadObs); the result is its URL.
     */
    public void screenCapUrl(DdyOrderInfo info, int width, int height, boolean uploadObs,
                             DdyDeviceCommandContract.Callback<String> callback) {
        // Unlike screencap, width and height are not checked here and go to the device as given.
        JsonObject o = new JsonObject();
        o.addProperty("width", width);
        o.addProperty("height", height);
        o.addProperty("bUploadObs", uploadObs);
        send(info, "screencapUrl", o.toString(), TEXT, callback);
    }

    public void setClipBoard(DdyOrderInfo info, String text, DdyDeviceCommandContract.Callback<Integer> callback) {
        // The text is sent raw as the data field, not wrapped in JSON; the reply is read with
        // NUMBER.
        send(info, "setClipboard", text, NUMBER, callback);
    }

    public void qrcode(DdyOrderInfo info, String text, DdyDeviceCommandContract.Callback<String> callback) {
        // Same raw-text payload as setClipBoard; the reply text is handed back as is.
        send(info, "qrcode", text, TEXT, callback);
    }

    /**
     * Uploads the photo at localPath to OBS (obsCert) under its file name, then has the device
     * fetch it to remotePath.
     */
    public void photograph(final DdyOrderInfo info, final String localPath, final String remotePath, final ObsCert obsCert,
                           final DdyDeviceCommandContract.Callback<String> callback) {
        // A null path becomes an empty one so File can be built; an empty path is not a file and
        // fails the check below.
        final File file = new File(localPath == null ? "" : localPath);
        // A missing file and a missing certificate both report DDE_File_Error with the
        // file-not-found message, synchronously on the caller's thread.
        if (!file.isFile() || obsCert == null) {
            fail(callback, DdyDeviceErrorConstants.DDE_File_Error, "file not found: " + localPath);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The object key is the fixed photograph/ prefix plus the local file name, so two
                // photos with the same file name use the same key.
                final String key = "photograph/" + file.getName();
                try {
                    // A temporary OBS client is built from the certificate and released in the
                    // finally block even when putObject throws.
                    com.obs.services.ObsClient client = HWYunManager.getInstance().initTempClient(obsCert);
                    try {
                        client.putObject(obsCert.bucketName, key, file);
                    } finally {
                        HWYunManager.getInstance().closeObsClient(client);
                    }
                } catch (Exception e) {
                    // An upload error is reported from the worker thread rather than the main
                    // thread, and pushFile is not sent.
                    fail(callback, DdyDeviceErrorConstants.DDE_File_Upload_Failue, e.getMessage());
                    return;
                }
                // After a successful upload, the pushFile command is posted to the main looper, so
                // send runs on the main thread.
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The reply is read with TEXT here, while pushFileCommand reads the same
                        // command with NUMBER.
                        send(info, "pushFile", pushFileData(key, remotePath, obsCert), TEXT, callback);
                    }
                });
            }
        }).start();
    }

    /**
     * Has the device download the OBS object obsKey to remotePath.
     */
    public void pushFileCommand(DdyOrderInfo info, String obsKey, String remotePath, ObsCert obsCert,
                                DdyDeviceCommandContract.Callback<Integer> callback) {
        // Refers to an object already in OBS; nothing is uploaded here.
        send(info, "pushFile", pushFileData(obsKey, remotePath, obsCert), NUMBER, callback);
    }

    /**
     * Builds the pushFile payload; with a certificate it also carries the endpoint, bucket, access
     * keys and security token so the device can fetch the object itself, and with a null
     * certificate only the key and path are sent.
     */
    private static String pushFileData(String obsKey, String remotePath, ObsCert cert) {
        JsonObject o = new JsonObject();
        o.addProperty("obsKey", obsKey);
        o.addProperty("remotePath", remotePath);
        if (cert != null) {
            o.addProperty("endPoint", cert.endPoint);
            o.addProperty("bucketName", cert.bucketName);
            o.addProperty("ak", cert.ak);
            o.addProperty("sk", cert.sk);
            o.addProperty("securityToken", cert.securityToken);
        }
        return o.toString();
    }

    /**
     * Package, activity and param travel as one JSON object; the numeric reply is read with
     * NUMBER.
     */
    public void runApp(DdyOrderInfo info, String packageName, String activityName, String param,
                       DdyDeviceCommandContract.Callback<Integer> callback) {
        JsonObject o = new JsonObject();
        o.addProperty("packageName", packageName);
        o.addProperty("activityName", activityName);
        o.addProperty("param", param);
        send(info, "runApp", o.toString(), NUMBER, callback);
    }

    /**
     * Payload fields are url, packageName, md5, run and param, with run carrying runAfterInstall
     * as a JSON boolean.
     */
    public void installApp(DdyOrderInfo info, String appUrl, String packageName, String md5, boolean runAfterInstall,
                           String param, DdyDeviceCommandContract.Callback<Integer> callback) {
        JsonObject o = new JsonObject();
        o.addProperty("url", appUrl);
        o.addProperty("packageName", packageName);
        o.addProperty("md5", md5);
        o.addProperty("run", runAfterInstall);
        o.addProperty("param", param);
        send(info, "installApp", o.toString(), NUMBER, callback);
    }

    /**
     * The result is one of DdyConstants.APP_INSTALL_*.
     */
    public void getInstallState(DdyOrderInfo info, String packageName, DdyDeviceCommandContract.Callback<String> callback) {
        // The package name alone is the raw data field.
        send(info, "getInstallState", packageName, TEXT, callback);
    }

    public void uninstallApps(DdyOrderInfo info, List<String> packageNames, DdyDeviceCommandContract.Callback<Integer> callback) {
        // The package list is sent as a JSON array of strings, e.g. ["a.b","c.d"]; a null list
        // becomes the JSON text null.
        send(info, "uninstallApps", new Gson().toJson(packageNames), NUMBER, callback);
    }

    public void stopApps(DdyOrderInfo info, List<String> packageNames, DdyDeviceCommandContract.Callback<Integer> callback) {
        // Same JSON-array payload as uninstallApps.
        send(info, "stopApps", new Gson().toJson(packageNames), NUMBER, callback);
    }

    public void clearApps(DdyOrderInfo info, List<String> packageNames, DdyDeviceCommandContract.Callback<Integer> callback) {
        send(info, "clearApps", new Gson().toJson(packageNames), NUMBER, callback);
    }

    public void getAppsInfo(DdyOrderInfo info, DdyDeviceCommandContract.Callback<List<AppInfo>> callback) {
        // Defaults to including system apps.
        getAppsInfo(info, true, callback);
    }

    /**
     * The installed apps, without the system ones unless withSystem.
     */
    public void getAppsInfo(DdyOrderInfo info, boolean withSystem, DdyDeviceCommandContract.Callback<List<AppInfo>> callback) {
        JsonObject o = new JsonObject();
        o.addProperty("system", withSystem);
        // The TypeToken captures List<AppInfo> so Gson builds AppInfo elements rather than generic
        // maps.
        final Type type = new TypeToken<List<AppInfo>>() {
        }.getType();
        send(info, "getAppsInfo", o.toString(), new Parser<List<AppInfo>>() {
            @Override
            public List<AppInfo> parse(String data) {
                // Malformed JSON throws and becomes a DDE_Exception failure in send; an empty
                // reply makes Gson return null, which reaches success as a null list.
                return new Gson().fromJson(data, type);
            }
        }, callback);
    }

    public void setKeyValue(DdyOrderInfo info, String key, String value, DdyDeviceCommandContract.Callback<String> callback) {
        // Key and value go as one JSON object; the reply text is returned unchanged.
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("value", value);
        send(info, "setKeyValue", o.toString(), TEXT, callback);
    }

    /**
     * The stored value of key (empty when none).
     */
    public void getKeyValue(DdyOrderInfo info, String key, DdyDeviceCommandContract.Callback<String> callback) {
        // The key itself is the raw data field.
        send(info, "getKeyValue", key, TEXT, callback);
    }

    public void appsFolders(DdyOrderInfo info, String foldersJson, DdyDeviceCommandContract.Callback<String> callback) {
        // foldersJson is passed through unparsed as the data field.
        send(info, "appsFolders", foldersJson, TEXT, callback);
    }

    public void queryRootState(DdyOrderInfo info, DdyDeviceCommandContract.Callback<Boolean> callback) {
        // Sends an empty data field.
        send(info, "queryRootState", "", new Parser<Boolean>() {
            @Override
            public Boolean parse(String data) {
                // "true" in any letter case or exactly "1" means true; anything else, including "
                // 1" or an empty reply, is false.
                return "true".equalsIgnoreCase(data) || "1".equals(data);
            }
        }, callback);
    }

    public void amBroadcast(DdyOrderInfo info, String action, String key, String value,
                            DdyDeviceCommandContract.Callback<String> callback) {
        // Action, key and value are sent as one JSON object; the reply text is returned as is.
        JsonObject o = new JsonObject();
        o.addProperty("action", action);
        o.addProperty("key", key);
        o.addProperty("value", value);
        send(info, "amBroadcast", o.toString(), TEXT, callback);
    }

    /**
     * Closes every command socket still waiting for its reply.
     */
    public void uninit() {
        // The set is copied and cleared under the lock, then each socket is closed outside it, so
        // a listener that removes itself from OPEN does not change the set being walked.
        Set<ControlSocket> sockets;
        synchronized (OPEN) {
            sockets = new HashSet<>(OPEN);
            OPEN.clear();
        }
        for (ControlSocket s : sockets) {
            s.close();
        }
    }

    /**
     * Every command goes through here; the listener is built before the socket exists, so its
     * onClosed reaches the socket through socketRef.
     */
    static <T> void send(DdyOrderInfo info, final String command, final String data, final Parser<T> parser,
                         final DdyDeviceCommandContract.Callback<T> callback) {
        // A plain DdyOrderInfo, a null order or a blank host fails immediately with
        // DDE_Exception_Param and no socket is created.
        if (!(info instanceof DefineOrderInfo) || TextUtils.isEmpty(((DefineOrderInfo) info).DeviceTcpHost)) {
            fail(callback, DdyDeviceErrorConstants.DDE_Exception_Param, "error param");
            return;
        }
        DefineOrderInfo order = (DefineOrderInfo) info;
        final ControlSocket[] socketRef = new ControlSocket[1];
        ControlSocket socket = new ControlSocket(order.DeviceTcpHost, order.DeviceToken,
                new IControlSocketListener.OnCommandResponseInfoMessageListener() {
                    // Set by the first reply, failure or close, so the callback fires at most once
                    // per command.
                    private boolean done;

                    @Override
                    public void onConnected(ControlSocket s) {
                        // The command is written only once the socket reports it is connected.
                        s.sendMsg(command, data);
                    }

                    @Override
                    public void onSended(ControlSocket s) {
                    }

                    @Override
                    public void onMessage(CommandResponseInfo response, ControlSocket s) {
                        // Replies for other commands, and anything after the first matching reply,
                        // are ignored.
                        if (done || !TextUtils.equals(command, response.command)) {
                            return;
                        }
                        done = true;
                        // The socket is closed and dropped from OPEN before the callback runs,
                        // whatever the reply code.
                        close(s);
                        if (response.code != 1) {
                            // Any code other than 1, e.g. 0, fails with DDE_Exception and the
                            // reply's data as the message.
                            fail(callback, DdyDeviceErrorConstants.DDE_Exception, response.data);
                            return;
                        }
                        T result;
                        try {
                            result = parser.parse(response.data == null ? "" : response.data);
                        } catch (Exception e) {
                            fail(callback, DdyDeviceErrorConstants.DDE_Exception, e.getMessage());
                            return;
                        }
                        if (callback != null) {
                            callback.success(result);
                        }
                    }

                    @Override
                    public void onFailure(ControlSocket s, String msg) {
                        if (done) {
                            return;
                        }
                        done = true;
                        close(s);
                        // Connection errors are reported as DDE_App_Net_Failure, the code that
                        // screencap renames.
                        fail(callback, DdyDeviceErrorConstants.DDE_App_Net_Failure, msg);
                    }

                    @Override
                    public void onClosed(String msg) {
                        // A close seen before any reply or failure removes the socket from OPEN
                        // and reports DDE_App_Net_Failure.
                        if (!done) {
                            done = true;
                            synchronized (OPEN) {
                                OPEN.remove(socketRef[0]);
                            }
                            fail(callback, DdyDeviceErrorConstants.DDE_App_Net_Failure, msg);
                        }
                    }
                });
        // The reference is filled after construction for onClosed, then the socket is registered
        // so uninit can close it.
        socketRef[0] = socket;
        synchronized (OPEN) {
            OPEN.add(socket);
        }
    }

    /**
     * Unregisters before closing, so uninit no longer sees this socket.
     */
    private static void close(ControlSocket s) {
        synchronized (OPEN) {
            OPEN.remove(s);
        }
        s.close();
    }

    /**
     * Shared failure path; with a null callback the call does nothing.
     */
    static void fail(DdyDeviceCommandContract.Callback<?> callback, DdyDeviceErrorConstants code, String msg) {
        if (callback != null) {
            callback.failuer(code, msg);
        }
    }
}
