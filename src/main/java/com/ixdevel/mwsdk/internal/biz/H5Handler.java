/*
 * Static holder for a URL, empty until set; the tests expect it to be filled from custom_h5 in an
 * enterGame reply.
 */
package com.ixdevel.mwsdk.internal.biz;

public class H5Handler {
    private static String customH5 = "";

    public static void setCustomH5(String url) {
        customH5 = url;
    }

    public static String getCustomH5() {
        return customH5;
    }
}
