/*
 * Base for helpers that send asynchronous GET, POST and upload requests through the
 * OkHttpClientMethod singleton. Each success callback decodes the body bytes with the platform
 * default charset, passes them through the given IAnalysisJson and hands the result to the
 * subclass's onResponse. Transport failures, and exceptions thrown while starting a request, go to
 * onErrorResponse.
 */
package com.zalrezo.ddy.net.helper;

import com.zalrezo.ddy.net.inf.IAnalysisJson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public abstract class OkHttpClientHelper {

    private String TAG = "OkHttpClientHelper";

    /**
     * Builds a header map with a JSON Content-Type and delegates to the overload that takes
     * headers.
     */
    public void sendGetRequest(String baseurl, String url, final IAnalysisJson analysisJson, int timeOut) {

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");

        sendGetRequest(baseurl, url, analysisJson, timeOut, headers);
    }

    public void sendGetRequest(String baseurl, String url, final IAnalysisJson analysisJson, int timeOut, Map<String, String> headers) {

        try {

            OkHttpClientMethod.getInstance().getAsyncMethod(url, null, headers, new OkHttpClientMethod.Callback2() {
                @Override
                public void onFailure(Call call, IOException e) {
                    OkHttpClientHelper.this.onErrorResponse(e);
                }

                @Override
                public void onResponse(Call call, byte[] bytes) {
                    OkHttpClientHelper.this.onResponse(analysisJson.getData(new String(bytes)));
                }
            });
        } catch (Exception e) {
            onErrorResponse(e);
        }
    }

    public void sendPostRequest(String baseurl, String url, Map<String, String> map, final IAnalysisJson analysisJson, int timeOut) {

        try {

            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");

            OkHttpClientMethod.getInstance().postAsyncMethod(url, null, map, headers, new OkHttpClientMethod.Callback2() {

                @Override
                public void onFailure(Call call, IOException e) {
                    OkHttpClientHelper.this.onErrorResponse(e);
                }

                @Override
                public void onResponse(Call call, byte[] bytes) {
                    OkHttpClientHelper.this.onResponse(analysisJson.getData(new String(bytes)));
                }
            });
        } catch (Exception e) {
            onErrorResponse(e);
        }
    }

    /**
     * Writes the file path into the caller's map under "img", so the map must be mutable and the
     * caller sees the change. A failing put throws before the try and never reaches
     * onErrorResponse. Unlike the other requests, this one sets no Content-Type header.
     */
    public void uploadResourcePost(String baseurl, String url, String pPicPath, Map<String, String> pMap, final IAnalysisJson analysisJson, int timeOut) {
        pMap.put("img", pPicPath);

        try {

            Map<String, String> headers = new HashMap<>();
            OkHttpClientMethod.getInstance().postAsyncMethod(url, null, pMap, headers, new OkHttpClientMethod.Callback2() {

                @Override
                public void onFailure(Call call, IOException e) {
                    OkHttpClientHelper.this.onErrorResponse(e);
                }

                @Override
                public void onResponse(Call call, byte[] bytes) {
                    OkHttpClientHelper.this.onResponse(analysisJson.getData(new String(bytes)));
                }
            });
        } catch (Exception e) {
            onErrorResponse(e);
        }
    }

    /**
     * Default hooks: dispose does nothing and isDisposed returns true, so
     * ActivityHttpHelper.stopRequest skips dispose unless a subclass overrides them.
     */
    public void dispose() {
    }

    public boolean isDisposed() {
        return true;
    }

    /**
     * Subclasses receive either the parsed object, which can be null, or the exception; both are
     * called from the request callbacks.
     */
    public abstract void onErrorResponse(Exception volleyError);

    public abstract void onResponse(Object response);
}
