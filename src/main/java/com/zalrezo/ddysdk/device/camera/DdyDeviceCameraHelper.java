/*
 * Keeps one camera session at a time on a shared instance. start closes any earlier session and
 * opens a command socket, the socket's connect callback opens the back camera, and each preview
 * frame goes through sendFrame, which drops frames that come too soon. stop releases the camera,
 * its texture and the socket, in that order, and also runs on socket failure or a camera error.
 * start, stop and openCamera are synchronized; sendFrame is not, and reads socket and connected
 * without the lock.
 */
package com.zalrezo.ddysdk.device.camera;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Base64;

import com.zalrezo.ddy.media.bean.CommandResponseInfo;
import com.zalrezo.ddy.media.constant.ConstantValue;
import com.zalrezo.ddy.media.oksocket.ControlSocket;
import com.zalrezo.ddy.media.oksocket.IControlSocketListener;
import com.zalrezo.ddy.media.oksocket.SocketHelper;
import com.zalrezo.ddysdk.order.base.bean.DefineOrderInfo;

import java.io.ByteArrayOutputStream;

/**
 * Passes this phone's camera to a cloud phone: over the order's command socket it sends
 * "cameraStart" (data: the cloud phone's openCamera request), then each preview frame as a
 * Base64 JPEG in a type-7 "cameraData" request, and "cameraStop" at the end. Frames are paced by
 * the frame rate and slowed down while the ping is high.
 */
public class DdyDeviceCameraHelper {
    private static final DdyDeviceCameraHelper INSTANCE = new DdyDeviceCameraHelper();
    /**
     * Above this ping, in ms, the gap between frames doubles.
     */
    private static final int HIGH_PING_MS = 200;

    private int frameRate = 15;
    private int quality = 60;
    /**
     * Volatile so a ping written by upMediaPing on one thread is seen by sendFrame on another.
     */
    private volatile int ping;
    private long lastFrameTime;
    private Camera camera;
    private SurfaceTexture texture;
    private ControlSocket socket;
    private volatile boolean connected;

    public static DdyDeviceCameraHelper getInstance() {
        return INSTANCE;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = Math.max(1, frameRate);
    }

    /**
     * @param bitRate in kbit/s; sets the JPEG quality (1000 and up give the top quality 80)
     */
    public synchronized void start(DefineOrderInfo info, final String json, int bitRate) {
        stop();
        // Example: bitRate 500 gives 500 * 80 / 1000 = 40. A bitRate of 200 gives 16, which is
        // raised to the floor of 30. A bitRate of 2000 gives 160, which is capped at 80.
        quality = Math.max(30, Math.min(80, bitRate * 80 / 1000));
        socket = new ControlSocket(info.DeviceTcpHost, info.DeviceToken, new IControlSocketListener.OnCommandResponseInfoMessageListener() {
            @Override
            public void onConnected(ControlSocket s) {
                connected = true;
                // cameraStart goes out before the camera opens, so the cloud phone has the request
                // before the first frame.
                s.sendMsg("cameraStart", json);
                openCamera();
            }

            @Override
            public void onSended(ControlSocket s) {
            }

            @Override
            public void onMessage(CommandResponseInfo responseInfo, ControlSocket s) {
            }

            @Override
            public void onFailure(ControlSocket s, String msg) {
                stop();
            }

            @Override
            public void onClosed(String msg) {
                // Only the flag is cleared here. The camera keeps running, but sendFrame drops
                // every frame until stop or a new start.
                connected = false;
            }
        });
    }

    public synchronized void stop() {
        if (camera != null) {
            // The callback is removed first, so no frame reaches sendFrame while the camera is
            // being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (texture != null) {
            texture.release();
            texture = null;
        }
        if (socket != null) {
            // cameraStop is sent only over a connected socket.
            if (connected) {
                socket.sendMsg("cameraStop", "");
            }
            socket.close();
            socket = null;
        }
        connected = false;
    }

    /**
     * The live session's current ping in milliseconds.
     */
    public void upMediaPing(int ping) {
        this.ping = ping;
    }

    private synchronized void openCamera() {
        try {
            // Camera.open returns null on a device without a back-facing camera, and the camera
            // side then stays off.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            // An offscreen texture gives the preview the target it needs in order to start,
            // without any view on screen.
            texture = new SurfaceTexture(0);
            camera.setPreviewTexture(texture);
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    sendFrame(data, cam);
                }
            });
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    }

    private void sendFrame(byte[] data, Camera cam) {
        // Example: frameRate 15 gives 1000 / 15 = 66 ms between frames, or 132 ms while ping is
        // over 200 ms.
        long interval = 1000L / frameRate * (ping > HIGH_PING_MS ? 2 : 1);
        long now = SystemClock.elapsedRealtime();
        // Copied once so that a concurrent stop setting the field to null cannot break the send
        // below.
        ControlSocket s = socket;
        if (s == null || !connected || data == null || now - lastFrameTime < interval) {
            return;
        }
        // Stamped before the format check, so a rejected frame still counts toward pacing.
        lastFrameTime = now;
        Camera.Parameters parameters = cam.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        // Only NV21 previews are turned into a YuvImage here; any other format sends nothing.
        if (parameters.getPreviewFormat() != ImageFormat.NV21 || size == null) {
            return;
        }
        YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, size.width, size.height), quality, out);
        s.sendMsg(SocketHelper.getCommandRequestMsgJson("cameraData",
                Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP), ConstantValue.REQUEST_TYPE_CAMERA, ""));
    }
}
