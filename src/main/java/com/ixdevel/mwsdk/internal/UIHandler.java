/*
 * Posts a task to the main thread's queue; even a zero delay runs it only after the current
 * main-thread work.
 */
package com.ixdevel.mwsdk.internal;

import android.os.Handler;
import android.os.Looper;

public class UIHandler {
    public static void postDelay(Runnable runnable, long delayMillis){
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
