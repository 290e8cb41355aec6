/*
 * Completes a login by forwarding a channel login result to login/userLogin and passing the
 * outcome to the SDK listener. An unsuccessful result goes straight to the failure path; otherwise
 * the result is stored, the request is posted with this object as its callback, and a loading
 * dialog is shown. Success closes the dialog, saves the channel id, sends register or login
 * points, stores the channel user id and name, and hands the original loginResult to the listener;
 * failure sends point "31002" and hands over a new failed result.
 */
package com.ixdevel.mwsdk.internal.biz;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.ISdkEventListener;
import com.ixdevel.mwsdk.LoginResult;
import com.ixdevel.mwsdk.internal.LoadingDialog;
import com.ixdevel.mwsdk.internal.biz.http.HttpClient;
import com.ixdevel.mwsdk.internal.biz.http.IRequestListener;
import com.ixdevel.mwsdk.internal.biz.http.Params;
import com.ixdevel.mwsdk.report.ReportManager;
import com.ixdevel.mwsdk.utils.ChannelStore;
import com.ixdevel.mwsdk.utils.LogUtil;

import org.json.JSONObject;

public class LoginAction implements Action, IRequestListener{

    private LoginResult loginResult;
    private ISdkEventListener listener;

    public LoginAction(LoginResult loginResult, ISdkEventListener listener) {
        this.loginResult = loginResult;
        this.listener = listener;
    }

    @Override
    public void execute() {
        LogUtil.d("LoginAction", "exe");
        if (!loginResult.isSuccess()) {
            // The listener then receives a new failed result with the same code and message, and
            // point "31002" is sent.
            failed(loginResult.getErrorCode(), loginResult.getErrorMsg());
            return;
        }

        InternalConfig.getInstance().setLoginResult(loginResult);
        Params params = new Params();
        params.setUrl("login/userLogin");
        params.setKV("pfuid",loginResult.sdkUserId);
        params.setKV("ext",loginResult.extensionJson);
        params.setKV("oaid", InternalConfig.getInstance().getOAID());
        params.setAppInfo();
        HttpClient.postGetJson(params, this);

        LoadingDialog.start(CHPlatform.getInstance().getContext());
    }

    @Override
    public void success(Object jsonObjResult) {
        onLoginSuccess((JSONObject) jsonObjResult);
    }
    public void onLoginSuccess(JSONObject jsonObjResult){
        LoadingDialog.stop();
        LogUtil.d("LoginAction", "success", jsonObjResult);
        // Saved on every success, even when the response body is null.
        ChannelStore.saveChannelId(CHPlatform.getInstance().getContext(), "" + InternalConfig.getInstance().getChannelInfo().getChannelId());
        if(jsonObjResult!=null) {
            String chUserID = jsonObjResult.optString("ui");
            String chUserName = jsonObjResult.optString("un");
            int reg = jsonObjResult.optInt("reg");
            // reg 1 means a new registration: point "30001" plus onRegister before onLogin; any
            // other value sends "30002" and only onLogin.
            if(reg==1){
                HWbury.event("30001","");
                ReportManager.getInstance().onRegister();
            }
            else{
                HWbury.event("30002","");
            }
            ReportManager.getInstance().onLogin();
            InternalConfig.getInstance().setChUserID(chUserID);
            InternalConfig.getInstance().setChUserName(chUserName);
        } else {
            // With no body the stored channel user id and name are left unchanged, but the
            // listener is still told of success.
            HWbury.event("31001","");
        }
        InternalConfig.getInstance().setChannelUserId(loginResult.sdkUserId);
        LogUtil.debug("LoginAction", "onLoginResult success:"+loginResult);
        // The listener gets the original loginResult, not data from the server response.
        listener.onLoginResult(loginResult);
    }

    @Override
    public void failed(int errorCode, String errorMsg) {
        HWbury.event("31002",errorCode+"&"+errorMsg );
        LoadingDialog.stop();
        LogUtil.e("LoginAction", "failed", errorCode, errorMsg);
        LoginResult result = LoginResult.createFaileResult(errorCode, errorMsg);
        listener.onLoginResult(result);
    }
}
