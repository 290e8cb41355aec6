/*
 * Keeps an offset so that currentTimeMillis follows the server clock.
 */
package com.ixdevel.mwsdk.internal.biz.time;

public class ClockSync {
    // 服务器时间与本地时间之差, 0 表示未同步
    private static long offsetMillis = 0;

    public static void setServerTime(long seconds){
        // For example, a server time of 5000 s with a local time of 4,000,000 ms gives an offset
        // of 1,000,000 ms. Zero or negative seconds reset the offset.
        offsetMillis = seconds > 0 ? seconds * 1000 - System.currentTimeMillis() : 0;
    }

    public static long currentTimeMillis(){
        return System.currentTimeMillis() + offsetMillis;
    }
}
