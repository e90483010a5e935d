/*
 * Builds the outgoing signalling frames and parses incoming ones. Each sender puts its payload
 * into a JsonObject and stores that object's text in the envelope's data string, so the payload
 * travels as escaped JSON inside a JSON string. parseSignalMsgData never returns null. The caller
 * checks getCode() first and only then calls getSdp() or getIceCandidate(), which parse data a
 * second time.
 */
package com.zalrezo.ddy.media.media.webrtc;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * The signalling envelope on the WebRTC signalling WebSocket, one JSON text frame each way:
 * {"type":30001,"code":C,"data":"<text>"}. code 1: SDP, data {"type":"offer|answer","sdp":".."};
 * code 2: ICE candidate, data {"sdpMid":"..","sdpMLineIndex":0,"candidate":".."};
 * code 3: cloud phone parameters (ClondPhoneParams JSON); code 4: control stream address.
 */
public class SignalMsgUtils {
    public static final int MSG_TYPE_SIGNAL = 30001;
    public static final int CODE_SDP = 1;
    public static final int CODE_CANDIDATE = 2;
    public static final int CODE_CLOUD_PHONE_PARAM = 3;

    /**
     * One Gson per instance; it serializes SignalSendMsg through its public fields type, code and
     * data.
     */
    private final Gson gson = new Gson();

    public String getCloudPhoneParamSignalData(String params) {
        return gson.toJson(new SignalSendMsg(MSG_TYPE_SIGNAL, CODE_CLOUD_PHONE_PARAM, params));
    }

    public String getSdpSignalData(SessionDescription sdp) {
        JsonObject data = new JsonObject();
        // canonicalForm() gives the lowercase "offer" or "answer", which getSdp() turns back with
        // fromCanonicalForm().
        data.addProperty("type", sdp.type.canonicalForm());
        data.addProperty("sdp", sdp.description);
        // data.toString() makes the payload a string, so the frame looks like
        // {"type":30001,"code":1,"data":"{\"type\":\"offer\",\"sdp\":\"...\"}"} rather than
        // holding a nested object.
        return gson.toJson(new SignalSendMsg(MSG_TYPE_SIGNAL, CODE_SDP, data.toString()));
    }

    public String getCandidateSignalData(IceCandidate candidate) {
        JsonObject data = new JsonObject();
        data.addProperty("sdpMid", candidate.sdpMid);
        data.addProperty("sdpMLineIndex", candidate.sdpMLineIndex);
        data.addProperty("candidate", candidate.sdp);
        return gson.toJson(new SignalSendMsg(MSG_TYPE_SIGNAL, CODE_CANDIDATE, data.toString()));
    }

    /**
     * A frame that does not parse gives code 0.
     */
    public SignalRecvMsg parseSignalMsgData(String message) {
        SignalRecvMsg msg = null;
        try {
            msg = gson.fromJson(message, SignalRecvMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gson returns null for empty input, and a parse error is caught above. Both cases give a
        // fresh SignalRecvMsg with code 0 and null data, which matches none of the CODE_
        // constants.
        return msg == null ? new SignalRecvMsg() : msg;
    }

    public static class SignalSendMsg {
        public int type;
        public int code;
        public String data;

        public SignalSendMsg(int type, int code, String data) {
            this.type = type;
            this.code = code;
            this.data = data;
        }
    }

    public static class SignalRecvMsg {
        public int type;
        public int code;
        public String data;

        public int getCode() {
            return code;
        }

        /**
         * This throws if data is null or is not an object with "type" and "sdp", so call it only
         * when getCode() is CODE_SDP.
         */
        public SessionDescription getSdp() {
            JsonObject o = new JsonParser().parse(data).getAsJsonObject();
            return new SessionDescription(SessionDescription.Type.fromCanonicalForm(o.get("type").getAsString()),
                    o.get("sdp").getAsString());
        }

        /**
         * It reads the same three keys that getCandidateSignalData writes; the "candidate" key
         * becomes IceCandidate.sdp.
         */
        public IceCandidate getIceCandidate() {
            JsonObject o = new JsonParser().parse(data).getAsJsonObject();
            return new IceCandidate(o.get("sdpMid").getAsString(), o.get("sdpMLineIndex").getAsInt(),
                    o.get("candidate").getAsString());
        }
    }
}
