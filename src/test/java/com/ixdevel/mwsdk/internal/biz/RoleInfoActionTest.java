/*
 * Covers CHPlatform.submitExtraData after logging in as p3. Entering the game posts game/enterGame
 * and applies the reply. A failed request still reports the role, and creating a role sends
 * nothing.
 */
package com.ixdevel.mwsdk.internal.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.LoginResult;
import com.ixdevel.mwsdk.UserExtraData;

import org.junit.Test;

import java.util.Arrays;

public class RoleInfoActionTest extends SdkTestBase {

    UserExtraData enterGame(int dataType) throws Exception {
        init();
        CHPlatform.getInstance().login(new LoginResult("p3", ""));
        waitFor(() -> results.size() == 1);
        // Drops the login callback so that each test sees only role results.
        results.clear();
        UserExtraData data = new UserExtraData();
        data.setDataType(dataType);
        data.setServerID("s1");
        data.setServerName("one");
        data.setRoleID("r1");
        data.setRoleName("hero");
        data.setRoleLevel("9");
        data.setExtra("game-extra");
        CHPlatform.getInstance().submitExtraData(data);
        return data;
    }

    @Test
    public void enterGameCreatingRoleReportsSwappedExtra() throws Exception {
        replies.put("game/enterGame", "{\"code\":0,\"data\":{\"ssid\":\"ss1\",\"create_role\":\"1\",\"custom_h5\":\"http://h5\"}}");
        UserExtraData data = enterGame(2);
        // Role fields go out as rl, cpsn, cpsid, cprid and rn, alongside the user, app and channel
        // user ids.
        await("path", "game/enterGame", "rl", "9", "cpsn", "one", "cpsid", "s1", "cprid", "r1", "rn", "hero", "pfuid", "p3", "appid", "app1", "chuid", "p3");
        waitFor(() -> results.size() == 1);
        // On success, onResult receives 32, 1 and a message, and the reply's custom_h5 and ssid
        // are stored.
        assertEquals(Arrays.asList(32, 1, "enter game success"), results.get(0));
        assertEquals("http://h5", H5Handler.getCustomH5());
        assertEquals("ss1", InternalConfig.getInstance().getSsId());
        // The role report carries a create_role JSON with the number 1 where the reply had the
        // text 1. The caller's extra stays unchanged.
        assertTrue(reported("role", "s1&r1&{\"create_role\":1}"));
        assertEquals("game-extra", data.getExtra());
        assertTrue(reported("enter_game", "s1&r1&9"));
        await("path", "sdk/point", "poity", "90000");
    }

    @Test
    public void failedEnterGameStillReportsRole() throws Exception {
        replies.put("game/enterGame", "500");
        enterGame(2);
        waitFor(() -> results.size() == 1);
        assertEquals(Arrays.asList(32, 0, "enter game failed"), results.get(0));
        // On failure, onResult gets status 0 and the role report uses the caller's own extra.
        assertTrue(reported("role", "s1&r1&game-extra"));
        await("path", "sdk/point", "poity", "91000");
    }

    @Test
    public void createRolePostsNothing() throws Exception {
        enterGame(1);
        HWbury.event("1", "");
        await("path", "sdk/point", "poity", "1");
        // Checked only after marker event 1 has arrived.
        assertNull(find("path", "game/enterGame"));
        assertTrue(results.isEmpty());
    }
}
