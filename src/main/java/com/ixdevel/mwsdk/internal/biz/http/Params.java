/*
 * Builds one request: a path plus ordered key-value fields. Fields are set directly or copied from
 * InternalConfig and the package info, and toForm encodes them for HttpClient.
 */
package com.ixdevel.mwsdk.internal.biz.http;

import android.content.Context;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.ixdevel.mwsdk.utils.LogUtil;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class Params {
    private String url;
    /**
     * Insertion order is kept, so fields go out in the order they were first set. Setting a key
     * again replaces its value in the same position.
     */
    private Map<String, Object> kv = new LinkedHashMap<>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setKV(String key, Object value){
        kv.put(key, value);
    }

    public void setAppInfo(){
        // SDKParams must already be set on InternalConfig, or getAppId throws.
        InternalConfig config = InternalConfig.getInstance();
        setKV("appid", config.getAppId());
        setKV("deviceno", config.getDeviceNo());
        setKV("chid", config.getChannelInfo().getChannelId());
    }

    public void setChUserInfo(){
        InternalConfig config = InternalConfig.getInstance();
        setKV("chuid", config.getChannelUserId());
        setKV("ui", config.getChUserID());
        setKV("un", config.getChUserName());
        setKV("ssid", config.getSsId());
    }

    public void setVersionCode(){
        // CHPlatform.init must have run, because getBaseContext reads its Activity. A failed
        // package lookup is only logged, and vc is then left out.
        Context context = CHPlatform.getInstance().getBaseContext();
        try {
            setKV("vc", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            LogUtil.e(e, "Params", "setVersionCode");
        }
    }

    // HTML 表单编码
    String toForm() throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> entry : kv.entrySet()) {
            Object value = entry.getValue();
            // Keys and values are URL-encoded as UTF-8 and null becomes empty. For example,
            // appid=app1 and ext={"a":1} give appid=app1&ext=%7B%22a%22%3A1%7D.
            form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
        }
        return form.toString();
    }
}
