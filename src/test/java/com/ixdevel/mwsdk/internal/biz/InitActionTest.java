/*
 * Exercises init against stubbed sdk/sdkInit replies. A success sets the server clock, run mode,
 * OAID and update prompt. Failures show a retry dialog whose text and button action depend on the
 * error and the MIUI version property.
 */
package com.ixdevel.mwsdk.internal.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.ixdevel.mwsdk.CHDeviceNo;
import com.ixdevel.mwsdk.internal.biz.time.ClockSync;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Map;

public class InitActionTest extends SdkTestBase {

    @Test
    public void initSyncsWithServerAndOffersUpdate() throws Exception {
        // One hour ahead of local time, in whole seconds as the server sends it.
        long serverTime = System.currentTimeMillis() / 1000 + 3600;
        replies.put("sdk/sdkInit", "{\"code\":0,\"data\":{\"server_time\":" + serverTime
                + ",\"run_mode\":\"debug\",\"update_url\":\"http://127.0.0.1/new.apk\"}}");
        init();
        // The init request carries the app id, the channel id, the device number and the version
        // code added by Params.setVersionCode.
        Map<String, String> form = find("path", "sdk/sdkInit");
        assertEquals("app1", form.get("appid"));
        assertEquals("1001", form.get("chid"));
        assertEquals(CHDeviceNo.getDeviceNo(), form.get("deviceno"));
        assertNotNull(form.get("vc"));
        await("path", "sdk/point", "poity", "10000");

        waitFor(() -> InitAction.lastInitTime != 0);
        await("path", "sdk/point", "poity", "10001");
        // ClockSync must now read about one hour ahead. The 5000 ms tolerance covers the
        // truncation to seconds and the time the request takes.
        assertEquals(serverTime * 1000, ClockSync.currentTimeMillis(), 5000);
        assertTrue(reported("sdk-other", "debug"));
        waitFor(() -> !InternalConfig.getInstance().getOAID().isEmpty());

        AlertDialog dialog = nextDialog(null);
        // Confirming the update dialog must start an ACTION_VIEW activity for the given
        // update_url.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1/new.apk", intent.getDataString());
    }

    @Test
    public void failedInitRetriesAndShowsMiuiHintOnlyForIoErrorOnMiui13() throws Exception {
        // A server error code gives a retry dialog showing the message after a fixed prefix, plus
        // an 11001 point whose extjo is code&msg.
        replies.put("sdk/sdkInit", "{\"code\":5,\"msg\":\"not registered\"}");
        init();
        AlertDialog dialog = nextDialog(null);
        assertEquals("初始化失败\nnot registered", shadowOf(dialog).getMessage());
        await("path", "sdk/point", "poity", "11001", "extjo", "5&not registered");

        // An IO error elsewhere than on MIUI 13 gets the same retry dialog.
        replies.put("sdk/sdkInit", "500");
        requests.clear();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog = nextDialog(dialog);
        assertEquals("初始化失败\nHTTP 500", shadowOf(dialog).getMessage());
        assertNotNull(find("path", "sdk/sdkInit"));

        // Once ro.miui.ui.version.code reads 13, an IO error switches the dialog to a MIUI13 hint.
        ShadowSystemProperties.override("ro.miui.ui.version.code", "13");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog = nextDialog(dialog);
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("MIUI13"));
        requests.clear();
        // Its positive button opens this app's details settings, retries init and closes the
        // dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
        await("path", "sdk/sdkInit");
        assertFalse(dialog.isShowing());
    }
}
