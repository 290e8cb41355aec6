/*
 * Holds one process-wide device number in a static field; it stays null until setDeviceNo is
 * called.
 */
package com.ixdevel.mwsdk;

public class CHDeviceNo {
    private static String deviceNo;

    public static void setDeviceNo(String deviceNo) {
        CHDeviceNo.deviceNo = deviceNo;
    }

    public static String getDeviceNo() {
        return deviceNo;
    }
}
