/*
 * Logging helpers that treat the first argument as the tag and join the rest with spaces. An
 * analytics helper logs each event at debug level under tag umeng before sending it to
 * MobclickAgent.
 */
package com.ixdevel.mwsdk.utils;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public class LogUtil {
    public static void d(Object... args){
        log(Log.DEBUG, null, args);
    }

    public static void debug(Object... args){
        log(Log.DEBUG, null, args);
    }

    public static void e(Object... args){
        log(Log.ERROR, null, args);
    }

    public static void error(Object... args){
        log(Log.ERROR, null, args);
    }

    /**
     * Java chooses this overload for calls that start with a Throwable. So e(ex, "HttpClient",
     * "sdk/point") logs tag HttpClient with message sdk/point followed by the stack trace.
     */
    public static void e(Throwable t, Object... args){
        log(Log.ERROR, t, args);
    }

    public static void umengEventValue(Context context, String eventId, String value){
        d("umeng", eventId, value);
        MobclickAgent.onEvent(context, eventId, value);
    }

    // 第一个参数为 tag, 其余拼接为内容
    private static void log(int priority, Throwable t, Object... args){
        // With no arguments, the tag falls back to mwsdk and the message is empty.
        String tag = args.length > 0 ? String.valueOf(args[0]) : "mwsdk";
        StringBuilder msg = new StringBuilder();
        for (int i = 1; i < args.length; i++) {
            msg.append(i > 1 ? " " : "").append(args[i]);
        }
        if (t != null) {
            msg.append('\n').append(Log.getStackTraceString(t));
        }
        Log.println(priority, tag, msg.toString());
    }
}
