/*
 * Checks HWbury after CHPlatform.init. It covers event fields on the wire, the once-per-second
 * 1000 tick that login stops, the network and install-time helpers, and that the device number
 * survives a second init.
 */
package com.ixdevel.mwsdk.internal.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ixdevel.mwsdk.CHDeviceNo;
import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.LoginResult;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HWburyTest extends SdkTestBase {

    @Test
    public void eventReachesServerWithItsFields() throws Exception {
        init();
        HWbury.event("555", "{\"a\":1}");
        // Besides its own type and JSON, the point carries app id app1, channel 1001, the current
        // user id, and nw 0, matching the default non-wifi network.
        Map<String, String> form = await("path", "sdk/point", "poity", "555", "extjo", "{\"a\":1}", "verts", "202407241400",
                "appid", "app1", "chid", "1001", "nw", "0", "pfuid", InternalConfig.getInstance().getUserId());
        assertEquals(CHDeviceNo.getDeviceNo(), form.get("deviceno"));
        assertEquals(HWbury.getInstallID(activity), form.get("installid"));
    }

    @Test
    public void heartbeatTicksEachSecondUntilLogin() throws Exception {
        init();
        // Advancing the main looper by one second must produce a 1000 tick.
        shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS);
        await("path", "sdk/point", "poity", "1000");
        // Even a failed channel result triggers a 1001 point.
        CHPlatform.getInstance().login(LoginResult.createFaileResult(1, "x"));
        await("path", "sdk/point", "poity", "1001");
        requests.clear();
        // Three more seconds would produce ticks if they were still running. Marker event 2 is
        // awaited before checking that none was recorded.
        shadowOf(Looper.getMainLooper()).idleFor(3000, TimeUnit.MILLISECONDS);
        HWbury.event("2", "");
        await("path", "sdk/point", "poity", "2");
        assertNull(find("poity", "1000"));
    }

    @Test
    public void wifiAndInstallTime() throws Exception {
        init();
        // The helper returns 0 with no active wifi network and 1 once a connected TYPE_WIFI
        // network is set.
        assertEquals(0, HWbury.isWifi());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, HWbury.isWifi());

        long installTime = 1700000000000L;
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).firstInstallTime = installTime;
        // The install id is the package's firstInstallTime, formatted in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(installTime)), HWbury.getInstallID(activity));
    }

    @Test
    public void deviceNumberKeptAcrossInits() throws Exception {
        init();
        String deviceNo = CHDeviceNo.getDeviceNo();
        assertFalse(deviceNo.isEmpty());
        requests.clear();
        // The second init must reuse the first number and store it in InternalConfig as well,
        // rather than making a new random one.
        init();
        assertEquals(deviceNo, CHDeviceNo.getDeviceNo());
        assertEquals(deviceNo, InternalConfig.getInstance().getDeviceNo());
    }
}
