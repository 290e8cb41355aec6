/*
 * Lazily created singleton that turns SDK milestones into analytics events through
 * LogUtil.umengEventValue. It uses CHPlatform's application context, so CHPlatform.init must run
 * first.
 */
package com.ixdevel.mwsdk.report;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.UserExtraData;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.ixdevel.mwsdk.utils.LogUtil;

// 归因上报
public class ReportManager {
    private static ReportManager instance;

    public static ReportManager getInstance(){
        if(instance == null){
            instance = new ReportManager();
        }
        return instance;
    }

    public void onRegister(){
        // The value is the SDK user id from the stored login result, or empty if none is stored.
        report("register", InternalConfig.getInstance().getUserId());
    }

    public void onLogin(){
        report("login", InternalConfig.getInstance().getUserId());
    }

    public void reportRoleData(UserExtraData data){
        // The value is the server id, role id and extra joined by &, for example s1&r1&game-extra.
        report("role", data.getServerID() + "&" + data.getRoleID() + "&" + data.getExtra());
    }

    private void report(String eventId, String value){
        LogUtil.umengEventValue(CHPlatform.getInstance().getBaseContext(), eventId, value);
    }
}
