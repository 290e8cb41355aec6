/*
 * Keeps at most one indeterminate progress dialog that the user cannot cancel, in a static field.
 * start closes any earlier dialog first. stop clears the reference even when nothing is showing.
 */
package com.ixdevel.mwsdk.internal;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {
    private static ProgressDialog dialog;

    public static void start(Context context){
        stop();
        dialog = ProgressDialog.show(context, null, "加载中...", true, false);
    }

    public static void stop(){
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
