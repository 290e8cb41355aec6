/*
 * Lazily created singleton that reads the bundled mwsdk.properties resource and caches one
 * SDKParams per app id. Loading the same id again replaces its entry, and getParams returns null
 * for an id that was never loaded.
 */
package com.ixdevel.mwsdk.internal;

import android.content.Context;

import com.ixdevel.mwsdk.utils.LogUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SdkParamsManager {
    private static SdkParamsManager instance;
    private Map<String, SDKParams> paramsMap = new HashMap<>();

    public static SdkParamsManager getInstance(){
        if(instance == null){
            instance = new SdkParamsManager();
        }
        return instance;
    }

    // 读取 sdk 配置文件
    public void loadParams(Context context, String appId){
        Properties props = new Properties();
        try (InputStream in = context.getClassLoader().getResourceAsStream("mwsdk.properties")) {
            props.load(in);
        } catch (Exception e) {
            LogUtil.e(e, "SdkParamsManager", "loadParams");
        }
        paramsMap.put(appId, new SDKParams(appId, props));
    }

    public SDKParams getParams(Context context, String appId){
        return paramsMap.get(appId);
    }
}
