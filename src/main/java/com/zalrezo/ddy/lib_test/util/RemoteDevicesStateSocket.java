/*
 * Sends a protocol string as a signed GET request to the DEVICE_STATE_URL app meta-data and hands
 * the converted reply to a callback. request stores the caller's Respone, and MsgData adds a
 * timestamp and signature to the outgoing text. The OkHttpClientHelper callbacks forward either
 * the rewritten response or the error to the stored Respone. uninit clears that Respone, so later
 * replies are ignored.
 */
package com.zalrezo.ddy.lib_test.util;

import com.zalrezo.ddy.base.util.EncryptUtils;
import com.zalrezo.ddy.base.util.MetaDataUtils;
import com.zalrezo.ddy.base.util.TimeUtils;
import com.zalrezo.ddy.net.helper.OkHttpClientHelper;
import com.zalrezo.ddy.net.inf.IAnalysisJson;

import java.util.HashMap;
import java.util.Map;

public class RemoteDevicesStateSocket {
    public interface Respone{
        void respone(String resProtocol);
        void exception();
    }

    private String reqProtocol;
    private Respone respone;

    public void init(){

    }

    public boolean isRunning(){
        return false;
    }

    public void uninit(){
        respone = null;
        reqProtocol = null;
    }

    public void request(String protocol, Respone respone){
        reqProtocol = protocol;
        this.respone = respone;
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type","text/html; charset=UTF-8");
        String content = MetaDataUtils.getMetaDataInApp("DEVICE_STATE_URL");
        // The signed protocol text is appended as the data query parameter.
        httpHelper.sendGetRequest(content,
                content+"?data="+MsgData.transRequest(protocol), analysisJson, 30, headers);
    }

    private OkHttpClientHelper httpHelper = new OkHttpClientHelper() {
        @Override
        public void onResponse(Object response) {
            // The callback is read into a local once, so an uninit between the check and the call
            // cannot null it here.
            Respone cb = RemoteDevicesStateSocket.this.respone;
            if (cb != null) {
                cb.respone(MsgData.transRespone((String) response));
            }
        }

        @Override
        public void onErrorResponse(Exception error) {
            Respone cb = RemoteDevicesStateSocket.this.respone;
            if (cb != null) {
                cb.exception();
            }
        }
    };

    private IAnalysisJson analysisJson = new IAnalysisJson<String>() {
        @Override
        public String getData(String json) {
            return json;
        }
    };

    public String getReqProtocol(){
        return reqProtocol;
    }

    private static class MsgData {
        // 服务器请求票据验证方式
        private static String signCreate(String reqProtocol){
            // The current time in milliseconds is formatted into a fixed template and MD5-hashed
            // to lower-case hex. Both that timestamp and the hash are then added to the request.
            long timestamp = TimeUtils.getNowMills();
            // 字符串拼接组成原始请求串
            String msg = String.format("SIGN_PREFIX%dSIGN_SUFFIX", timestamp);
            // 根据算法生成签名串
            String sign = EncryptUtils.encryptMD5ToString(msg).toLowerCase();
            // 拼接到未签名的协议
            String str = String.format(",\"timestamp\":%d,\"sign\":\"%s\"}",
                    timestamp, sign);
            // Every '}' gets the fields inserted before it, so a flat object "{'a':1}" becomes
            // "{'a':1,"timestamp":T,"sign":"..."}". transRequest then turns the remaining single
            // quotes into double quotes.
            return reqProtocol.replace("}", str);
        }
        // 接收服务器请求验证方式
        private static boolean signVerify(String resProtocol){
            return true;
        }
        public static  String transRequest(String content){
            return signCreate(content).replace("'","\"");
        }
        public static String transRespone(String content){
            // Turns the reply into plain JSON. Single quotes become double quotes, and a list sent
            // as a quoted, escaped string such as "[{\"k\":1}]" is unwrapped into a real array.
            // True and False become true and false anywhere in the text.
            content =  content.replace("'","\"");
            content = content.replace("\"[{\\\"","[{\\\"");
            content = content.replace("\\\"}]\"","\\\"}]");
            content = content.replace("\\\"", "\"");
            content = content.replace("True","true");
            content = content.replace("False","false");
            // 验证接收包
            if(!signVerify(content)){
                content = "";
            }
            return content;
        }
    }
}
