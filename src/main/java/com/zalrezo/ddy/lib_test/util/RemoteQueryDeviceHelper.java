/*
 * Looks up one device by phone ID through RemoteDevicesStateSocket. qureyByPhoneid builds a
 * single-quoted request, sends it, and parses the reply twice with GsonUtils: first as
 * ProtocolData to read the success flag, then as Data for the rows. The callback gets success with
 * the parsed Data, success with an empty Data(false), failure when parsing throws, or exception on
 * a network error. The socket's stored callback is cleared after each of these outcomes.
 */
package com.zalrezo.ddy.lib_test.util;

import android.util.Log;

import com.zalrezo.ddy.base.utils.GsonUtils;

import java.util.List;

public class RemoteQueryDeviceHelper {

    /**
     * success is also called for replies the server marks as unsuccessful, so callers should check
     * isSuccess on the Data.
     */
    public interface QueryCallback{
        void success(Data data);
        void failure(String msg);
        void exception();
    }

    private RemoteDevicesStateSocket net = new RemoteDevicesStateSocket();
    public void qureyByPhoneid(String phoneid, final QueryCallback callback){
        // RemoteDevicesStateSocket.isRunning returns false, so the request branch is the one
        // taken.
        if (net.isRunning()){
            callback.failure("net isRunning > " + net.getReqProtocol());
        }else {
            net.init();
            //获取数据类型
            //{'protocol': 'req_qurey_device_by_phoneid','region':'','phoneids': ['Phone-10098',]}
            String req = String.format("{'protocol': 'req_qurey_device_by_phoneid','region':'','phoneids': ['%s',]}", phoneid);
            // The request keeps single quotes and a trailing comma in the list. transRequest
            // converts the quotes to double ones and adds timestamp and sign before sending.
            net.request(req, new RemoteDevicesStateSocket.Respone() {
                @Override
                public void respone(String resProtocol) {
                    Data result = null;
                    try {
                        ProtocolData pdata = GsonUtils.fromJson(resProtocol, ProtocolData.class);
                        // The success flag decides between the full parse and an empty Data(false)
                        // with no rows.
                        if (pdata.isSuccess()) {
                            result = GsonUtils.fromJson(resProtocol, Data.class);
                        } else {
                            result = new Data(false);
                        }
                    } catch (Exception e) {
                        // On a parse error, failure is called and result stays null. success is
                        // then skipped, but the finally below still clears the socket.
                        callback.failure("GsonUtils.fromJson error: " + resProtocol);
                    }
                    try {
                        if (result != null) {
                            callback.success(result);
                        }
                    } finally {
                        // Runs even if callback.success throws, so the socket drops this callback
                        // either way.
                        net.uninit();
                    }
                }

                @Override
                public void exception() {
                    Log.e("remoteQuery", "qureyByPhone failure ");
                    callback.exception();
                    net.uninit();
                }
            });
        }
    }

    /**
     * Reply envelope shared by the protocol replies; the success flag is the only field
     * qureyByPhoneid reads.
     */
    public static class ProtocolData {
        private String protocol;
        private String data;
        private boolean success;
        private long timestamp;
        private String sign;

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }

    /**
     * Reply to the phone-ID query. The rows list stays null when this is built with Data(false).
     */
    public static class Data extends ProtocolData{
        private List<RowsBean> rows;

        public Data(boolean success){
            setSuccess(success);
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * One device entry. Its fields are named as in the reply JSON, so Gson's default naming
         * fills them.
         */
        public static class RowsBean {
            public RowsBean(){

            }
            private String phone;
            private String stream;
            private String c3stream;
            private String ctrl;
            private String adb;
            private String adbpublic;
            private String param;
            private String c3param;
            private int type;
            private String nodeid;
            private String imei;

            /**
             * Builds the same keys as HWDeviceUtils.Data.toStringByJson, with the "Phone-" prefix
             * removed. true picks c3stream and c3param and adds "streamtype":"c3"; false uses
             * stream and param. phone must be non-null.
             */
            public String toJsonString(boolean isC3Stream){
                return isC3Stream ? "{" +
                        "\"phone\":\"" + phone.replace("Phone-","") + "\"," +
                        "\"stream\":\"" + c3stream + "\"," +
                        "\"ctrl\":\"" + ctrl + "\"," +
                        "\"adb\":\"" + adb + "\"," +
                        "\"param\":\"" + c3param + "\"," +
                        "\"type\":"+ type + "," +
                        "\"streamtype\":\"c3\"" +
                        "}":
                        "{" +
                        "\"phone\":\"" + phone.replace("Phone-","") + "\"," +
                        "\"stream\":\"" + stream + "\"," +
                        "\"ctrl\":\"" + ctrl + "\"," +
                        "\"adb\":\"" + adb + "\"," +
                        "\"param\":\"" + param + "\"," +
                        "\"type\":"+ type + "" +
                        "}";
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getStream() {
                return stream;
            }

            public void setStream(String stream) {
                this.stream = stream;
            }

            public String getC3stream() {
                return c3stream;
            }

            public void setC3stream(String c3stream) {
                this.c3stream = c3stream;
            }

            public String getCtrl() {
                return ctrl;
            }

            public void setCtrl(String ctrl) {
                this.ctrl = ctrl;
            }

            public String getAdb() {
                return adb;
            }

            public void setAdb(String adb) {
                this.adb = adb;
            }

            public String getAdbpublic() {
                return adbpublic;
            }

            public void setAdbpublic(String adbpublic) {
                this.adbpublic = adbpublic;
            }

            public String getParam() {
                return param;
            }

            public void setParam(String param) {
                this.param = param;
            }

            public String getC3param() {
                return c3param;
            }

            public void setC3param(String c3param) {
                this.c3param = c3param;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getNodeid() {
                return nodeid;
            }

            public void setNodeid(String nodeid) {
                this.nodeid = nodeid;
            }

            public String getImei() {
                return imei;
            }

            public void setImei(String imei) {
                this.imei = imei;
            }
        }
    }
}
