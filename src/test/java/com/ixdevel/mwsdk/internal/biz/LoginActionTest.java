/*
 * Drives CHPlatform.login with stubbed login/userLogin replies. The cases are a new account, a
 * returning one, a failed channel result that never reaches the server, and a server refusal.
 */
package com.ixdevel.mwsdk.internal.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.LoginResult;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class LoginActionTest extends SdkTestBase {

    @Test
    public void loginRegistersNewAccountThenLogsIn() throws Exception {
        init();
        replies.put("login/userLogin", "{\"code\":0,\"data\":{\"ui\":\"77\",\"un\":\"u77\",\"reg\":1}}");
        LoginResult channelResult = new LoginResult("p1", "{\"token\":\"t\"}");
        CHPlatform.getInstance().login(channelResult);
        // A dialog is showing while the login request runs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await("path", "sdk/point", "poity", "1001");
        // The form carries the channel result's user id and extension JSON, the app id, and the
        // OAID from InternalConfig.
        Map<String, String> form = await("path", "login/userLogin", "pfuid", "p1", "ext", "{\"token\":\"t\"}", "appid", "app1");
        assertEquals(InternalConfig.getInstance().getOAID(), form.get("oaid"));
        waitFor(() -> results.size() == 1);
        // The listener receives the very same LoginResult object the game passed in.
        assertSame(channelResult, results.get(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With reg 1 the account counts as new. That means a 30001 point, register and login
        // events for p1, and channel id 1001 saved by ChannelStore.
        await("path", "sdk/point", "poity", "30001");
        assertTrue(reported("register", "p1"));
        assertTrue(reported("login", "p1"));
        assertEquals("1001", activity.getSharedPreferences("mwsdk_channel", Context.MODE_PRIVATE).getString("channel_id", null));

        replies.put("login/userLogin", "{\"code\":0,\"data\":{\"ui\":\"77\",\"un\":\"u77\",\"reg\":0}}");
        CHPlatform.getInstance().login(channelResult);
        waitFor(() -> results.size() == 2);
        // With reg 0 the point is 30002. It carries ui and un from the reply plus the channel user
        // id, which are the keys Params.setChUserInfo writes.
        await("path", "sdk/point", "poity", "30002", "ui", "77", "un", "u77", "chuid", "p1");
    }

    @Test
    public void failedChannelResultIsNotPosted() throws Exception {
        init();
        CHPlatform.getInstance().login(LoginResult.createFaileResult(7, "cancel"));
        // A failed channel result sends a 31002 point with code&msg and comes straight back to the
        // listener without any login request.
        await("path", "sdk/point", "poity", "31002", "extjo", "7&cancel");
        LoginResult result = (LoginResult) results.get(0);
        assertFalse(result.isSuccess());
        assertEquals(7, result.getErrorCode());
        assertEquals("cancel", result.getErrorMsg());
        assertNull(find("path", "login/userLogin"));
    }

    @Test
    public void serverErrorFailsLogin() throws Exception {
        init();
        replies.put("login/userLogin", "{\"code\":9,\"msg\":\"banned\"}");
        CHPlatform.getInstance().login(new LoginResult("p2", ""));
        waitFor(() -> results.size() == 1);
        LoginResult result = (LoginResult) results.get(0);
        assertFalse(result.isSuccess());
        assertEquals(9, result.getErrorCode());
        assertEquals("banned", result.getErrorMsg());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A server error code also ends in a failed LoginResult, a closed dialog and the same
        // 31002 point format.
        await("path", "sdk/point", "poity", "31002", "extjo", "9&banned");
    }
}
