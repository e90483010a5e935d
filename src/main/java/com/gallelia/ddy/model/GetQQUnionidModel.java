/*
 * Looks up the unionid for a signed-in QQUserInfo as a background task and reports the outcome
 * through a login callback. doInBackground builds the request URL from the access token, fetches
 * the body with getInputStream, strips the text around the JSON object and parses it into
 * QQUnionidInfo. It then copies unionid, openid and client_id onto the user info and calls
 * loginSuccess. Every other outcome ends in loginFailed with an empty message.
 */
package com.gallelia.ddy.model;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.zalrezo.ddy.base.utils.JsonUtil;
import com.zalrezo.ddy.jzwh.pptdj.inf.qqwx.ILoginCallback;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.umeng.bean.QQUnionidInfo;
import com.gallelia.ddy.umeng.bean.QQUserInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 获取QQ的unionid
 *
 */
public class GetQQUnionidModel extends AsyncTask<String, String, String> {
    private QQUserInfo mQqUserInfo;
    private ILoginCallback mCallback;

    public GetQQUnionidModel(QQUserInfo qqUserInfo, ILoginCallback loginCallBack) {
        mQqUserInfo = qqUserInfo;
        mCallback = loginCallBack;
    }

    @Override
    protected String doInBackground(String... params) {
        // Runs on the AsyncTask worker thread, so both callback methods are invoked from that
        // thread; the returned string is always empty.
        try {
            String url = new HttpConstants().GET_QQ_UNIONID + "access_token=" + mQqUserInfo.access_token + "&unionid=1";
            String unionResult = getInputStream(url, null);
            if (!TextUtils.isEmpty(unionResult)) {
                // Keeps the text between the first "(" and the last ")", so "f(X);" becomes "X".
                // If ")" is absent, lastIndexOf gives -1, substring throws, and the catch reports
                // failure.
                unionResult = unionResult.substring(unionResult.indexOf("(") + 1,
                        unionResult.lastIndexOf(")"));
                Log.i(GetQQUnionidModel.class.getSimpleName(), "unionidJson:" + unionResult);

                QQUnionidInfo qqUnionidInfo = (QQUnionidInfo) JsonUtil.parsData(unionResult,
                        QQUnionidInfo.class);
                // A result with an empty unionid counts as failure, so openid and client_id are
                // copied only together with a unionid.
                if ((qqUnionidInfo != null) && (!TextUtils.isEmpty(qqUnionidInfo.unionid))) {
                    mQqUserInfo.unionid = qqUnionidInfo.unionid;
                    mQqUserInfo.openid = qqUnionidInfo.openid;
                    mQqUserInfo.client_id = qqUnionidInfo.client_id;
                    mCallback.loginSuccess(mQqUserInfo);
                } else {
                    mCallback.loginFailed("");
                }
            } else {
                mCallback.loginFailed("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCallback.loginFailed("");
        }
        return "";
    }

    /**
     * Returns the response body as one string, or "" for a non-200 status or any exception. The
     * callback is used only to report the exception case, and doInBackground passes null.
     */
    public static String getInputStream(String urlString, ILoginCallback callback) {
        String resturnStr = "";
        InputStream in = null;
        try {
            URL myURL = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) myURL
                    .openConnection();

            conn.setConnectTimeout(3 * 1000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setDoInput(true);

            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                in = conn.getInputStream();

                BufferedReader rd = new BufferedReader(new InputStreamReader(
                        in));
                StringBuilder response = new StringBuilder();
                String line;
                // readLine drops line breaks, so the lines are joined with no separator between
                // them.
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
                resturnStr = response.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.loginFailed("");
            }
            resturnStr = "";
        } finally {
            // The stream stays null when the status is not 200, so there is nothing to close then.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resturnStr;
    }
}
