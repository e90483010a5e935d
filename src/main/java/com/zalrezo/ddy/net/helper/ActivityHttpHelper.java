/*
 * Connects the shared request base to one UI listener. A response is parsed by an IAnalysisJson,
 * either the one passed in or one built from a TypeToken, and the result goes to uiDataSuccess;
 * failures go to uiDataError. While needSwitchHost is set, every failure and every null parse
 * result first calls DomainUtils.switchHostIpPort(true). Callers set the listener with
 * UpdateUIDataListener before sending and detach it with stopRequest; with no listener, each
 * outcome is only logged.
 */
package com.zalrezo.ddy.net.helper;

import android.os.Handler;
import android.os.Looper;

import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.base.utils.JsonUtil;
import com.zalrezo.ddy.net.bean.base.BaseDataResult;
import com.zalrezo.ddy.net.inf.IAnalysisJson;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddy.net.utils.DomainUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class ActivityHttpHelper<T> extends OkHttpClientHelper {
    private IUIDataListener mDataListener = null;
    private IAnalysisJson mAnalysisJson;
    //判断返回得数据是否出错,出错就要强制切换服务器
    private boolean needSwitchHost = true;
    private Gson gson;

    Handler mHandler = new Handler(Looper.getMainLooper());

    public ActivityHttpHelper(IAnalysisJson pAnalysisJson) {
        mAnalysisJson = pAnalysisJson;
    }

    /**
     * The null check always passes because the field is still unset here. The parser it builds
     * reads the body as BaseDataResult, calls setData(), then deserializes getJson() into T. It
     * returns null when the result is null or when any step throws.
     */
    public ActivityHttpHelper(final TypeToken<T> typeToken) {
        if (mAnalysisJson == null) {
            gson = new Gson();
            mAnalysisJson = new IAnalysisJson() {
                @Override
                public T getData(String pData) {
                    T data = null;
                    try {
                        BaseDataResult result = (BaseDataResult) JsonUtil.parsData(pData, BaseDataResult.class);
                        if (result != null) {
                            result.setData();
                            data = gson.fromJson(result.getJson(), typeToken.getType());
                        }
                    } catch (Exception e) {
                        CLog.e("ActivityHttpHelper", "getData exception " + e.getMessage());
                        e.printStackTrace();
                    }
                    return data;
                }
            };
        }
    }

    public void UpdateUIDataListener(IUIDataListener pListener) {
        mDataListener = pListener;
    }

    @Override
    public void onResponse(Object pObject) {
        try {
            if (mDataListener != null) {
                //因为是强制切换服务器 所以返回得是NULL 也要切换
                if (needSwitchHost && pObject == null) {
                    DomainUtils.switchHostIpPort(true);
                }
                mDataListener.uiDataSuccess(pObject);
            } else
                CLog.e("ActivityHttpHelper", "onResponse mDataListener==null");
        } catch (Exception e) {
            onErrorResponse(e);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        if (mDataListener != null) {
            //每次请求失败都要进行切换
            if (needSwitchHost) {
                DomainUtils.switchHostIpPort(true);
            }
            mDataListener.uiDataError(e);
        } else
            CLog.e("ActivityHttpHelper", "onErrorResponse mDataListener==null");
    }

    private String getBaseUrl(String url) {
        int index = 0;
        if (url.startsWith("https://")) {
            index = "https://".length();
        } else if (url.startsWith("http://")) {
            index = "http://".length();
        }
        int slash = url.indexOf("/", index);
        return slash < 0 ? url : url.substring(0, slash);
    }

    public void sendGetRequest(String url, int timeOut) {
        super.sendGetRequest(getBaseUrl(url), url, mAnalysisJson, timeOut);
    }

    public void sendPostRequest(String url, Map<String, String> map, int timeOut) {
        sendPostRequest(getBaseUrl(url), url, map, timeOut);
    }

    /**
     * Only this POST path checks connectivity. When offline, nothing is sent, a log line is posted
     * to the main thread, and the listener gets neither callback.
     */
    public void sendPostRequest(String baseurl, String url, Map<String, String> map, int timeOut) {
        if (!NetworkUtils.isConnected()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    CLog.e("ActivityHttpHelper", "sendPostRequest NetworkUtils not connected.");
                }
            };
            mHandler.post(runnable);
            return;
        }
        super.sendPostRequest(baseurl, url, map, mAnalysisJson, timeOut);
    }

    public void uploadResourcePost(String url, String pPicPath, Map<String, String> pMap, int timeOut) {
        super.uploadResourcePost(getBaseUrl(url), url, pPicPath, pMap, mAnalysisJson, timeOut);
    }

    /**
     * Clearing the listener makes later callbacks only log, without notifying or switching host.
     * dispose runs only if isDisposed returns false, which the base implementation never does.
     */
    public void stopRequest() {
        if (!isDisposed())
            dispose();
        this.mDataListener = null;
        this.gson = null;

    }

    public void setNeedSwitchHost(boolean needSwitchHost) {
        this.needSwitchHost = needSwitchHost;
    }
}
