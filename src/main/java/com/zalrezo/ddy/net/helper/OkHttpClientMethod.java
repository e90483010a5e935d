/*
 * A lazily created singleton holding one OkHttpClient with fixed timeouts and a DNS hook that asks
 * DomainUtils.getDns() on each lookup. getAsyncMethod and postAsyncMethod build the request, and
 * enqueue adds headers, runs the call and posts the outcome to the main thread through Callback2.
 * Replies with non-2xx status are turned into failures, so onResponse only ever sees the body
 * bytes of a successful reply.
 */
package com.zalrezo.ddy.net.helper;

import android.os.Handler;
import android.os.Looper;

import com.zalrezo.ddy.net.inf.CustomDns;
import com.zalrezo.ddy.net.utils.DomainUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's one OkHttp client; callbacks come on the main thread. A POST goes as JSON when the headers ask for it, as multipart when
 * its "img" parameter names a file, and as a form otherwise.
 */
public class OkHttpClientMethod {

    /**
     * The media type used for every JSON body, whether passed ready-made or built from params.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Volatile so the double-checked locking in getInstance() publishes a fully built instance.
     */
    private static volatile OkHttpClientMethod sInstance;
    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface Callback2 {
        void onFailure(Call call, IOException e);

        void onResponse(Call call, byte[] bytes);
    }

    private OkHttpClientMethod() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .dns(new Dns() {
                    @Override
                    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                        // The DNS holder is read on every lookup, so turning initHTTPDNS on or off
                        // affects later lookups without rebuilding the client.
                        CustomDns dns = DomainUtils.getDns();
                        String ip = dns == null ? null : dns.getIpByHost(hostname);
                        if (ip != null) {
                            // The cached value is an IP literal, so getAllByName parses it without
                            // another lookup. A null value falls back to the system resolver.
                            return Arrays.asList(InetAddress.getAllByName(ip));
                        }
                        return Dns.SYSTEM.lookup(hostname);
                    }
                })
                .build();
    }

    public static OkHttpClientMethod getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpClientMethod.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpClientMethod();
                }
            }
        }
        return sInstance;
    }

    /**
     * @param params added to the URL's query, may be null
     */
    public void getAsyncMethod(String url, Map<String, String> params, Map<String, String> headers, Callback2 callback) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL; that happens on the
        // caller's thread, not through the callback.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // addQueryParameter percent-encodes each key and value before appending it to the
                // query.
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).get();
        enqueue(builder, headers, callback);
    }

    /**
     * @param json a ready JSON body; when null the body is made from params
     */
    public void postAsyncMethod(String url, String json, Map<String, String> params, Map<String, String> headers, Callback2 callback) {
        RequestBody body;
        // The header is looked up with exactly this key, while enqueue drops it
        // case-insensitively.
        String contentType = headers == null ? null : headers.get("Content-Type");
        String img = params == null ? null : params.get("img");
        // The body is chosen in this order: json, then an "img" file, then a JSON Content-Type,
        // then a form. For example, params {img:"/sdcard/a.png", id:"7"} with that file present
        // gives a multipart body with the part id=7 and a file part named a.png.
        if (json != null) {
            body = RequestBody.create(JSON, json);
        } else if (img != null && new File(img).isFile()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (!"img".equals(e.getKey()) && e.getValue() != null) {
                    multipart.addFormDataPart(e.getKey(), e.getValue());
                }
            }
            File file = new File(img);
            multipart.addFormDataPart("img", file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
            body = multipart.build();
        } else if (contentType != null && contentType.contains("json")) {
            // Gson writes the map as a flat JSON object of strings; a null params map becomes the
            // body "null".
            body = RequestBody.create(JSON, new Gson().toJson(params));
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getValue() != null) {
                        form.add(e.getKey(), e.getValue());
                    }
                }
            }
            body = form.build();
        }
        enqueue(new Request.Builder().url(url).post(body), headers, callback);
    }

    private void enqueue(Request.Builder builder, Map<String, String> headers, final Callback2 callback) {
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // Content-Type is skipped because OkHttp takes it from the RequestBody's media
                // type.
                if (!"Content-Type".equalsIgnoreCase(e.getKey())) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                IOException error = null;
                byte[] bytes = null;
                try {
                    if (response.isSuccessful()) {
                        // The whole body is read into memory on OkHttp's thread; a missing body
                        // becomes an empty array.
                        bytes = response.body() == null ? new byte[0] : response.body().bytes();
                    } else {
                        // A non-2xx reply becomes an error such as "HTTP 404 <url>", and its body
                        // is discarded.
                        error = new IOException("HTTP " + response.code() + " " + call.request().url());
                    }
                } catch (IOException e) {
                    error = e;
                } finally {
                    // The response is closed on every path, which releases the connection.
                    response.close();
                }
                if (error != null) {
                    // This reuses the failure path above, so HTTP and read errors reach the main
                    // thread the same way network errors do.
                    onFailure(call, error);
                    return;
                }
                final byte[] body = bytes;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(call, body);
                    }
                });
            }
        });
    }
}
