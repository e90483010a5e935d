/*
 * Static helpers for the device channels. Command and register requests are request beans with the
 * token filled in, serialized by Gson. Touch events are assembled by hand into a JsonObject.
 * Addresses are parsed by stripping any scheme and path, then splitting at the last colon.
 */
package com.zalrezo.ddy.media.oksocket;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrezo.ddy.media.bean.CommandRequestInfo;
import com.zalrezo.ddy.media.bean.TouchPoint;
import com.zalrezo.ddy.media.bean.socket.ControlRequest;
import com.zalrezo.ddy.media.constant.ConstantValue;

import java.util.List;

/**
 * Builds the JSON messages of the device channels and splits "ip:port" addresses.
 */
public class SocketHelper {

    public static String getCommandRequestMsgJson(String command, String data, String token) {
        // It fills in the user-defined request type, the form ControlSocket.sendMsg(command, data)
        // sends.
        return getCommandRequestMsgJson(command, data, ConstantValue.REQUEST_TYPE_EX_USER_DEFINE, token);
    }

    public static String getCommandRequestMsgJson(String command, String data, int type, String token) {
        CommandRequestInfo info = new CommandRequestInfo();
        info.type = type;
        info.command = command;
        info.data = data;
        info.token = token;
        // A new Gson per call leaves out null fields, so a null data or token gives no key for it.
        return new Gson().toJson(info);
    }

    public static String getControlRequestJson(ControlRequest request, String token) {
        // The token is written into the caller's request object, not a copy.
        request.token = token;
        return new Gson().toJson(request);
    }

    /**
     * {"type":1,"count":n,"action":a,"actionIndex":i,"points":[{"id","x","y"}...]}
     */
    public static String getTouchEventJson(int count, int action, int actionIndex, List<TouchPoint> points) {
        JsonObject obj = new JsonObject();
        obj.addProperty("type", ConstantValue.REQUEST_TYPE_TOUCH);
        obj.addProperty("count", count);
        obj.addProperty("action", action);
        obj.addProperty("actionIndex", actionIndex);
        JsonArray array = new JsonArray();
        // With null points the message still carries "points":[] while count keeps the value
        // passed in.
        if (points != null) {
            for (TouchPoint p : points) {
                JsonObject o = new JsonObject();
                o.addProperty("id", p.id);
                o.addProperty("x", p.x);
                o.addProperty("y", p.y);
                array.add(o);
            }
        }
        obj.add("points", array);
        return obj.toString();
    }

    /**
     * "ws://1.2.3.4:5/x" or "1.2.3.4:5" gives "1.2.3.4".
     */
    public static String getSocketIP(String address) {
        String hostPort = stripAddress(address);
        int i = hostPort.lastIndexOf(':');
        return i < 0 ? hostPort : hostPort.substring(0, i);
    }

    /**
     * The port of the address, or -1 if it has none.
     */
    public static int getSocketPort(String address) {
        String hostPort = stripAddress(address);
        int i = hostPort.lastIndexOf(':');
        try {
            return i < 0 ? -1 : Integer.parseInt(hostPort.substring(i + 1));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String stripAddress(String address) {
        String s = address == null ? "" : address.trim();
        int scheme = s.indexOf("://");
        if (scheme >= 0) {
            s = s.substring(scheme + 3);
        }
        int slash = s.indexOf('/');
        return slash >= 0 ? s.substring(0, slash) : s;
    }
}
