/*
 * Offers an app update when a server JSON reply names an update_url. It shows a dialog on the
 * Activity kept by CHPlatform.init, and confirming opens the URL with ACTION_VIEW.
 */
package com.ixdevel.mwsdk.internal.biz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixdevel.mwsdk.CHPlatform;

import org.json.JSONObject;

public class UpdateHelper {
    public static void checkUpdate(Context context, JSONObject json){
        final String updateUrl = json.optString("update_url");
        // optString returns an empty string for a missing key, so an absent URL and an empty URL
        // both show nothing.
        if (TextUtils.isEmpty(updateUrl)) {
            return;
        }
        final Activity activity = CHPlatform.getInstance().getContext();
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("版本更新")
                .setMessage("发现新版本, 是否更新?")
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .create();
        dialog.show();
    }
}
