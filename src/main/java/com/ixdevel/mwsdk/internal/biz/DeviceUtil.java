/*
 * Device identity helpers backed by the private mwsdk_device preferences. getDeviceNo yields the
 * stored number or a fresh one, and registerDevice saves it together with the app id.
 */
package com.ixdevel.mwsdk.internal.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUtil {
    private static final String PREFS_NAME = "mwsdk_device";

    // 设备号: 已保存的, 或新生成的
    public static String getDeviceNo(Context context){
        String deviceNo = prefs(context).getString("device_no", null);
        // When nothing is stored, each call returns a different random 32-character hex string
        // that is not saved. Callers must keep the value they pass to registerDevice.
        return deviceNo != null ? deviceNo : UUID.randomUUID().toString().replace("-", "");
    }

    public static void registerDevice(Context context, String appId, String deviceNo) throws Exception {
        // commit writes synchronously and returns false on failure; that failure becomes an
        // exception naming the app id.
        if (!prefs(context).edit().putString("device_no", deviceNo).putString("app_id", appId).commit()) {
            throw new Exception("registerDevice failed: " + appId);
        }
    }

    public static String getAndroidId(Context context){
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static SharedPreferences prefs(Context context){
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
