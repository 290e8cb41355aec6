/*
 * Runs SDK start-up. init stores the device number, registers the device, resets ClockSync, sends
 * point "10000", marks the heartbeat start and posts sdk/sdkInit. On success the server time goes
 * to ClockSync, lastInitTime is stamped, an update check runs and appContext is released. On
 * failure point "11001" is sent and, unless the code is XW_ERROR_OK, a dialog that cannot be
 * dismissed by tapping outside offers a retry that posts the request again. MIUI 13 or later,
 * detected from a system property or build.prop, chooses which of two dialogs is shown for IO
 * errors.
 */
package com.ixdevel.mwsdk.internal.biz;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.ixdevel.mwsdk.CHDeviceNo;
import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.internal.SDKParams;
import com.ixdevel.mwsdk.internal.SdkParamsManager;
import com.ixdevel.mwsdk.internal.biz.http.HttpClient;
import com.ixdevel.mwsdk.internal.biz.http.IRequestListener;
import com.ixdevel.mwsdk.internal.biz.http.Params;
import com.ixdevel.mwsdk.internal.biz.time.ClockSync;
import com.ixdevel.mwsdk.utils.LogUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Properties;

public class InitAction {
    /**
     * Held only until sdkInit succeeds; the success callback reads it and then sets it to null,
     * and it stays set across failed attempts and retries.
     */
    static Context appContext;
    /**
     * 0 means no successful sdkInit since the last init; otherwise the wall-clock milliseconds of
     * that success.
     */
    public static long lastInitTime = 0;

    public static void init(Context context){
        // Cleared so a timestamp from an earlier run is not mistaken for this one.
        lastInitTime = 0;
        appContext = context;
        String deviceNo = DeviceUtil.getDeviceNo(context);
        InternalConfig.getInstance().setDeviceNo(deviceNo);
        // The same device number is kept both in InternalConfig and in CHDeviceNo.
        CHDeviceNo.setDeviceNo(deviceNo);

        try {
            // A registration failure is only logged and does not stop the init request below.
            DeviceUtil.registerDevice(context,  InternalConfig.getInstance().getAppId(), deviceNo);
        } catch (Exception e) {
            LogUtil.e(e,"InitAction");
        }

        // Reset to 0 so no server time from an earlier run is used before the response arrives.
        ClockSync.setServerTime(0);
        HWbury.event("10000","");
        // 发起 SDK Init 请求
        HWbury.startHeart();
        requestSdkInit();
    }
    /**
     * Each call posts a fresh request; both failure dialogs call this again, so one init can
     * produce several requests.
     */
    static void requestSdkInit(){
        Params params = new Params();
        params.setUrl("sdk/sdkInit");
        params.setAppInfo();
        params.setVersionCode();
        HttpClient.postGetJson(params, new IRequestListener() {
            @Override
            public void success(Object jsonObjResult) {
                HWbury.event("10001","");
                // The callback assumes HttpClient delivers a JSONObject here.
                JSONObject json = (JSONObject) jsonObjResult;
                try {
                    // optInt yields 0 when "server_time" is missing, the same value init set
                    // before the request.
                    int serverTime = json.optInt("server_time");
                    ClockSync.setServerTime(serverTime);
                    InitAction.lastInitTime = System.currentTimeMillis();
                    if(json.has("run_mode")){
                        LogUtil.umengEventValue(appContext,"sdk-other",json.optString("run_mode"));
                    }
                    // Any exception from these steps is swallowed, and appContext is cleared below
                    // either way.
                    UpdateHelper.checkUpdate(appContext, json );
                }catch (Exception e) {
                    // 不处理
                }
                // Outside the try, so appContext is released even when the response handling
                // throws.
                appContext = null;
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                HWbury.event("11001",errorCode+"&"+errorMsg );
                if(HttpClient.XW_ERROR_OK == errorCode){
                    // 这一步就取不到系统和客户端时间, 不处理了
                    return;
                }
                // An IO error on MIUI 13 or above shows the MIUI network hint, and every other error
                // shows the generic retry dialog. Both dialogs call requestSdkInit again.
                if(HttpClient.XW_IO_ERROR == errorCode && isMiuiV13OrAbove()){
                    // 域名不存在
                    showMiuiNetworkDialog();
                }
                else{
                    // 初始化失败, 有可能是网络问题[需显示重试弹窗], 也有可能是服务器没注册
                    showInitFailDialog(errorMsg);
                }
            }
        });
    }


    // 初始化提示框
    static void showInitFailDialog(String errMsg){
        // Built on CHPlatform's current context rather than appContext, which the success path may
        // already have cleared.
        AlertDialog dialog = new AlertDialog.Builder(CHPlatform.getInstance().getContext()).setTitle("重要提示")
                .setMessage("初始化失败\n" + errMsg)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        requestSdkInit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 响应事件
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create();
        // Because the dialog cannot be cancelled, only its buttons close it; choosing Cancel
        // leaves init unfinished with no further retry.
        dialog.show();
    }

    static void showMiuiNetworkDialog(){
        AlertDialog dialog = new AlertDialog.Builder(CHPlatform.getInstance().getContext())
                .setTitle("重要提示")
                .setMessage("MIUI13及以上系统，可能受系统设置影响导致无法联网。请应用信息详情界面检查联网控制选项处于允许状态。")
                .setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Opens the app's details screen, then retries the request.
                        Context context = CHPlatform.getInstance().getContext();
                        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + context.getPackageName())));
                        // The retry starts at once, while the settings screen is opening, not
                        // after the user returns.
                        requestSdkInit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 响应事件
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
    }

    // 启动任务
    public static void runStartupTask(Context context){
        StartupTask task = new StartupTask(context);
        task.start();
    }


    // 加载sdk参数
    public static void loadSdkParams(Context context, String appID){
        // Parameters are loaded before they are read, and the result is handed to InternalConfig.
        SdkParamsManager sdkParamsManager = SdkParamsManager.getInstance();
        sdkParamsManager.loadParams(context, appID);
        SDKParams sdkParams = sdkParamsManager.getParams(context, appID);
        InternalConfig.getInstance().setDevelopInfo(sdkParams);
    }

    // 判断 MIUI 版本号是否大于 12
    static boolean isMiuiV13OrAbove() {
        // A missing, empty or non-numeric code counts as below 13: "13" gives true, "12" gives
        // false, and the literal "null" fails parsing, leaves 0 and gives false.
        boolean bIsV13OrAbove = false;
        String strMiuiVersionCode = getMiuiVersionCode();
        if (!TextUtils.isEmpty(strMiuiVersionCode)) {
            int iVersionCode = 0;
            try {
                iVersionCode = Integer.parseInt(strMiuiVersionCode);
            } catch (Exception e) {
                LogUtil.e(e);
            }
            if (iVersionCode > 12) {
                bIsV13OrAbove = true;
            }
        }
        return bIsV13OrAbove;
    }
    // 获取miui版本
    private static String getMiuiVersionCode() {

        String keyMiuiVersion = "ro.miui.ui.version.code";
        // The literal "null" is returned only when reading build.prop throws.
        String miuiVersion = "null";

        // Above API 25 the property is read through SystemProperties by reflection; earlier
        // versions read build.prop from the system root directory, where a missing key gives null.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            miuiVersion = getSystemProperty(keyMiuiVersion, "");
        } else {
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                Properties prop = new Properties();
                prop.load(in);
                miuiVersion = prop.getProperty(keyMiuiVersion, null);
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        return miuiVersion;
    }
    private static String getSystemProperty(String propName, String defaultVal) {
        String propVal = defaultVal;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", String.class, String.class);
            // get is static, so the receiver passed to invoke is ignored; any reflection failure
            // keeps the default.
            propVal = (String) method.invoke(clz, propName, defaultVal);
        } catch (Exception e) {
        }
        return propVal;
    }
}
