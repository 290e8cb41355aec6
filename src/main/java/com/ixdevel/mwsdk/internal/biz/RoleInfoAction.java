/*
 * Reports a game role to the server and translates the outcome into listener events. execute posts
 * game/enterGame only for data type 2 (entering the game) and sends nothing for other types, so no
 * callback follows for them. The callbacks map type 1 to event 31 and type 2 to event 32, with
 * status 1 for success and 0 for failure. A type 2 success also stores the server ssid, sends
 * point "90000" or "90001" depending on create_role, reports the role to ReportManager, briefly
 * swapping in an extra that flags role creation, and finally passes it to RoleDataReporter.
 */
package com.ixdevel.mwsdk.internal.biz;

import android.text.TextUtils;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.ISdkEventListener;
import com.ixdevel.mwsdk.UserExtraData;
import com.ixdevel.mwsdk.internal.biz.http.HttpClient;
import com.ixdevel.mwsdk.internal.biz.http.IRequestListener;
import com.ixdevel.mwsdk.internal.biz.http.Params;
import com.ixdevel.mwsdk.report.ReportManager;
import com.ixdevel.mwsdk.utils.LogUtil;

import org.json.JSONObject;

public class RoleInfoAction implements Action, IRequestListener {

    private UserExtraData roleData;
    private ISdkEventListener listener;

    public RoleInfoAction(UserExtraData roleData, ISdkEventListener listener) {
        this.roleData = roleData;
        this.listener = listener;
    }

    @Override
    public void execute() {
        int dataType = roleData.getDataType();
        Params params = new Params();
        // Any other type, including 1, posts nothing and never calls the listener.
        if (dataType == 2) {
            // 仅进入游戏时上报
            params.setKV("rl", roleData.getRoleLevel());
            params.setKV("cpsn", roleData.getServerName());
            params.setAppInfo();
            params.setUrl("game/enterGame");
            params.setKV("pfuid", InternalConfig.getInstance().getUserId());
            params.setKV("cpsid", roleData.getServerID());
            params.setKV("cprid", roleData.getRoleID());
            params.setKV("rn", roleData.getRoleName());
            params.setKV("oaid",InternalConfig.getInstance().getOAID());
            params.setChUserInfo();
            HttpClient.postGetJson(params, this);
        }
    }

    @Override
    public void success(Object jsonObjResult) {
        onRoleInfoResult((JSONObject) jsonObjResult);
    }
    public void onRoleInfoResult(JSONObject jsonObjResult){
        LogUtil.debug("RoleInfoAction", "onResult success", roleData, jsonObjResult);
        if(jsonObjResult!=null) {
            String custom_h5 = jsonObjResult.optString("custom_h5");
            // optString yields "" when "custom_h5" is absent, and that empty value is still passed
            // on.
            H5Handler.setCustomH5(custom_h5);
        }
        int dataType = roleData.getDataType();
        if (dataType == 1) {
            listener.onResult(31, 1, "creat role success");
        }
        else if (dataType == 2) {
            // Stays null unless the server marks the role as newly created, in which case it
            // becomes {"create_role":1}.
            String extra = null;
            if(jsonObjResult!=null){
                String ssId = jsonObjResult.optString("ssid");
                InternalConfig.getInstance().setSsId(ssId);
                String create_role = jsonObjResult.optString("create_role");
                // optString turns a numeric 1 into "1" as well, so both string and number forms
                // match.
                if("1".equals(create_role)){
                    HWbury.event("90000","");
                    JSONObject json = new JSONObject();
                    try{
                        json.put("create_role",1);
                        extra = json.toString();
                    }
                    catch (Exception e){
                        LogUtil.e(e, "RoleInfoAction","createRole");
                    }
                }
                else{
                    HWbury.event("90001","");
                }
            }
            if(!TextUtils.isEmpty(extra)){
                // The caller's extra is swapped out only for the ReportManager call and then put
                // back, so the caller and RoleDataReporter below still see the original value.
                String oldExtra = roleData.getExtra();
                LogUtil.d("RoleInfoAction","userData extra",oldExtra,extra );
                roleData.setExtra(extra);
                LogUtil.d("RoleInfoAction","userData internalExtra",roleData.getExtra() );
                ReportManager.getInstance().reportRoleData(roleData);
                roleData.setExtra(oldExtra);
                LogUtil.d("RoleInfoAction","userData extra",roleData.getExtra() );
            }
            else{
                ReportManager.getInstance().reportRoleData(roleData);
            }
            // The listener is told of success before the role is passed to RoleDataReporter.
            listener.onResult(32, 1, "enter game success");
            RoleDataReporter.report(CHPlatform.getInstance().getBaseContext(), roleData);
        }
    }

    @Override
    public void failed(int errorCode, String errorMsg) {
        LogUtil.error("RoleInfoAction", "onResult failed", roleData, errorCode, errorMsg);
        HWbury.event("91000",errorCode+"&"+errorMsg );
        int dataType = roleData.getDataType();
        if (dataType == 1) {
            listener.onResult(31, 0, "creat role failed");
        }
        else if (dataType == 2) {
            // On failure the unchanged role is still reported to ReportManager, but
            // RoleDataReporter is not called.
            ReportManager.getInstance().reportRoleData(roleData);
            listener.onResult(32, 0, "enter game failed");
        }
    }

}
