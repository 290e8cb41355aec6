/*
 * Reports numbered telemetry points to the "sdk/point" endpoint and runs a heartbeat that fires
 * about once per second until it is stopped. startHeart clears the stop flag and records a start
 * time; doHeart then schedules, through UIHandler, a task that sends point "1000" with the
 * milliseconds elapsed since that start and schedules itself again while the flag stays clear.
 * setStopInitHeart sets the flag and sends point "1001" with the final elapsed time. Each point
 * carries app, channel-user, device, network-type and formatted install-time fields, and the
 * heartbeat state lives in static fields shared by every caller.
 */
package com.ixdevel.mwsdk.internal.biz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.internal.UIHandler;
import com.ixdevel.mwsdk.internal.biz.http.HttpClient;
import com.ixdevel.mwsdk.internal.biz.http.Params;
import com.ixdevel.mwsdk.utils.LogUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HWbury {


    /**
     * Checked before a tick is scheduled and again when it runs, so setting it also cancels a tick
     * already waiting out its delay.
     */
    static boolean stopInitHeart = false;
    /**
     * Zero until startHeart runs, in which case getTime returns the full epoch milliseconds.
     */
    private static long lastStartHeartTime = 0;

    public static void startHeart(){
        stopInitHeart = false;
        lastStartHeartTime = System.currentTimeMillis();
    }
    public static void setStopInitHeart(){
        LogUtil.e("event","setStopInitHeart");
        stopInitHeart = true;
        event("1001",""+getTime());
    }
    /**
     * Elapsed milliseconds since startHeart: started at 10000 and now 12500 gives 2500.
     */
    static long getTime(){
        return System.currentTimeMillis()-lastStartHeartTime;
    }
    /**
     * Each run schedules exactly one next run, so every call made while the flag is clear starts
     * its own chain of ticks.
     */
    public static void doHeart(){
        if (!stopInitHeart){
            UIHandler.postDelay(new Runnable() {
                @Override
                public void run() {
                    if (!stopInitHeart){
                        String ext = getTime()+"";
                        event("1000",ext);
                        doHeart();
                    }
                }
            },1000);
        }
    }

    /**
     * Builds the point payload and sends it to sdk/point.
     */
    public static void event(String code,String extJson){
        LogUtil.e("event",code,extJson);
        Params params = new Params();
        params.setUrl("sdk/point");
        params.setAppInfo();

        params.setChUserInfo();
        params.setKV("pfuid", InternalConfig.getInstance().getUserId());
        params.setKV("oaid",InternalConfig.getInstance().getOAID());

        params.setKV("ai", DeviceUtil.getAndroidId(CHPlatform.getInstance().getBaseContext()));
        params.setKV("nw",isWifi());
        params.setKV("installid",getInstallID(CHPlatform.getInstance().getBaseContext()));
        // "poity" carries the point code and "extjo" the caller's free-form text, such as an
        // elapsed time or "code&message".
        params.setKV("poity",code);
        params.setKV("extjo",extJson);
        params.setKV("verts","202407241400");
        // A null listener means the response is neither read nor retried.
        HttpClient.postGetJson(params, null);
    }

    /**
     * 获取安装时间
     */
    public static String getInstallID(Context context) {
        // Stays empty when the package lookup fails; Long.valueOf("") then throws below and the
        // empty string is returned.
        String installID = "";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            try {
                String packageName = context.getPackageName();
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                // firstInstallTime is in epoch milliseconds, which formatTime below turns into a
                // date string.
                installID =String.valueOf(info.firstInstallTime);
            } catch (PackageManager.NameNotFoundException e) {
            }
        } else {
            // 旧系统上以 lib 目录的 inode 值代替
            installID =String.valueOf(getiNode(context.getFilesDir().getParent()+ File.separator + "lib"));
        }
        try{
            // Replaces the raw number with "yyyy-MM-dd HH:mm:ss"; if parsing fails the unformatted
            // value is kept.
            installID = formatTime(Long.valueOf(installID));
        }catch (Exception e){
        }
        return installID;
    }


    /**
     * 通过反射读取文件的 inode 值，失败时返回 -1
     *
     * @param filePath 文件绝对路径
     */
    private static int getiNode(String filePath) {
        // Stays -1 when any reflective lookup or call throws, or when the status call reports
        // false.
        int ret = -1;
        try {
            Class<?> fileUtilsClass = Class.forName("android.os.FileUtils");
            Class<?> fileStatusClass = Class.forName("android.os.FileUtils$FileStatus");
            Method getFileStatusMethod = fileUtilsClass.getMethod("getFileStatus", String.class, fileStatusClass);
            Object fileStatus = fileStatusClass.newInstance();
            // The status call fills fileStatus in place and returns whether it succeeded; only
            // then is its public "ino" field read.
            boolean state = (boolean)getFileStatusMethod.invoke(fileUtilsClass.newInstance(), filePath, fileStatus);

            if (state) {
                Field field = fileStatusClass.getField("ino");
                ret = field.getInt(fileStatus);
            }
        } catch (Exception e) {
        }
        return ret;
    }
    public static String formatTime(long time) {
        // A new formatter per call, because SimpleDateFormat is not thread-safe; it uses the
        // default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        return sdf.format(date);
    }
    @SuppressLint("MissingPermission")
    public static int isWifi(){
        // Result codes: 1 for Wi-Fi, 0 for any other transport or no active network, -1 when the
        // lookup throws.
        int flag = -1;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) CHPlatform.getInstance().getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // From API 23 the active network's capabilities are checked; with no network
            // getActiveNetwork gives null, capabilities come back null, and the result is 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = connectivityManager.getActiveNetwork();
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    flag =1;
                } else {
                    flag =0;
                }
            } else {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    flag = 1;
                } else {
                    flag = 0;
                }
            }
        } catch (Exception e) {
            flag = -1;
        }catch (Throwable e){
            flag = -1;
        }
        return flag;
    }

}
