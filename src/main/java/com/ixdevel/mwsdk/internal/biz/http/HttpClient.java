/*
 * Posts a form to the server URL plus the request path, on a new thread for each call. It parses
 * code, msg and data from the JSON reply and hands the outcome to the listener on the main thread.
 * Code 0 means success and server codes pass through unchanged. Any local or HTTP failure becomes
 * XW_IO_ERROR with the exception text. Separate threads mean replies may arrive in any order.
 */
package com.ixdevel.mwsdk.internal.biz.http;

import com.ixdevel.mwsdk.internal.UIHandler;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.ixdevel.mwsdk.utils.LogUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class HttpClient {
    public static final int XW_ERROR_OK = 0;
    public static final int XW_IO_ERROR = -1;

    public static void postGetJson(final Params params, final IRequestListener listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                Object data = null;
                try {
                    // InternalConfig must already hold SDKParams, because the base URL comes from
                    // getServerUrl. Any failure while building or opening the URL is caught below.
                    HttpURLConnection conn = (HttpURLConnection) new URL(InternalConfig.getInstance().getServerUrl() + params.getUrl()).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(params.toForm().getBytes("UTF-8"));
                    }
                    // A non-200 status is thrown so that it follows the same path as a network
                    // error. For example, status 500 yields code -1 and msg HTTP 500.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    JSONObject json;
                    try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
                        // The \A delimiter makes next() return the whole body as one token; an
                        // empty body throws and is reported as an IO error.
                        json = new JSONObject(in.useDelimiter("\\A").next());
                    }
                    // A reply without an integer code fails here and counts as an IO error. data
                    // stays null when it is absent or is not a JSON object.
                    code = json.getInt("code");
                    msg = json.optString("msg");
                    data = json.optJSONObject("data");
                } catch (Exception e) {
                    LogUtil.e(e, "HttpClient", params.getUrl());
                    code = XW_IO_ERROR;
                    // String.valueOf turns a null exception message into the text null.
                    msg = String.valueOf(e.getMessage());
                }
                if (listener != null) {
                    postResult(listener, code, msg, data);
                }
            }
        }).start();
    }

    // 回到主线程回调
    private static void postResult(final IRequestListener listener, final int code, final String msg, final Object data){
        UIHandler.postDelay(new Runnable() {
            @Override
            public void run() {
                if (code == XW_ERROR_OK) {
                    listener.success(data);
                } else {
                    listener.failed(code, msg);
                }
            }
        }, 0);
    }
}
