/*
 * Public entry point for the game, as one lazily created instance. init keeps the Activity and the
 * event listener, then runs the InitAction steps and HWbury.doHeart in that order. login and
 * submitExtraData each start a new action object that is given the same listener. init must run
 * first, because getContext and getBaseContext read the stored Activity and the actions are built
 * with the listener set there.
 */
package com.ixdevel.mwsdk;

import android.app.Activity;
import android.content.Context;

import com.ixdevel.mwsdk.internal.biz.HWbury;
import com.ixdevel.mwsdk.internal.biz.InitAction;
import com.ixdevel.mwsdk.internal.biz.LoginAction;
import com.ixdevel.mwsdk.internal.biz.RoleInfoAction;

public class CHPlatform {
    private static CHPlatform instance;
    private Activity context;
    private ISdkEventListener listener;

    public static CHPlatform getInstance(){
        if(instance == null){
            instance = new CHPlatform();
        }
        return instance;
    }

    public void init(Activity activity, String appId, ISdkEventListener listener){
        this.context = activity;
        this.listener = listener;
        InitAction.loadSdkParams(activity, appId);
        InitAction.runStartupTask(activity);
        InitAction.init(activity.getApplicationContext());
        HWbury.doHeart();
    }

    // 渠道登录的结果
    public void login(LoginResult channelResult){
        // Runs before the login request starts. The tests expect no further 1000 ticks once login
        // is called, even when the channel result is a failure.
        HWbury.setStopInitHeart();
        new LoginAction(channelResult, listener).execute();
    }

    public void submitExtraData(UserExtraData data){
        new RoleInfoAction(data, listener).execute();
    }

    public Activity getContext(){
        return context;
    }

    public Context getBaseContext(){
        return context.getApplicationContext();
    }
}
