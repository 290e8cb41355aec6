/*
 * Sends the analytics event enter_game with the server id, role id and role level joined by &, for
 * example s1&r1&9.
 */
package com.ixdevel.mwsdk.internal.biz;

import android.content.Context;

import com.ixdevel.mwsdk.UserExtraData;
import com.ixdevel.mwsdk.utils.LogUtil;

public class RoleDataReporter {
    public static void report(Context context, UserExtraData data){
        LogUtil.umengEventValue(context, "enter_game", data.getServerID() + "&" + data.getRoleID() + "&" + data.getRoleLevel());
    }
}
