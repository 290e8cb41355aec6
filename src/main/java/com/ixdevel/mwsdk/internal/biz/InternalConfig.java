/*
 * Lazily created singleton holding the shared state that request builders read. This covers the
 * device number, the app's SDKParams, the last LoginResult, the OAID and the channel user fields.
 * The string fields start empty and stay that way until their setter runs.
 */
package com.ixdevel.mwsdk.internal.biz;

import com.ixdevel.mwsdk.LoginResult;
import com.ixdevel.mwsdk.internal.SDKParams;

public class InternalConfig {
    private static InternalConfig instance;
    private String deviceNo = "";
    private SDKParams developInfo;
    private LoginResult loginResult;
    /**
     * StartupTask sets this only when the device reports OAID support. The login tests expect
     * whatever value it holds to be sent as oaid.
     */
    private String oaid = "";
    private String channelUserId = "";
    /**
     * The tests show chUserID and chUserName taking ui and un from a login reply;
     * Params.setChUserInfo later sends them.
     */
    private String chUserID = "";
    private String chUserName = "";
    /**
     * The tests show this being set from ssid in an enterGame reply.
     */
    private String ssId = "";

    public static InternalConfig getInstance(){
        if(instance == null){
            instance = new InternalConfig();
        }
        return instance;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setDevelopInfo(SDKParams developInfo) {
        this.developInfo = developInfo;
    }

    /**
     * getAppId, getServerUrl and callers of getChannelInfo all need setDevelopInfo first; with
     * nothing set, the first two throw NullPointerException.
     */
    public String getAppId() {
        return developInfo.getAppId();
    }

    public SDKParams getChannelInfo() {
        return developInfo;
    }

    public String getServerUrl() {
        return developInfo.getServerUrl();
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }

    public String getUserId() {
        // Empty before any login result is stored. After a failed result it returns the null
        // sdkUserId that createFaileResult leaves.
        return loginResult == null ? "" : loginResult.sdkUserId;
    }

    public String getOAID() {
        return oaid;
    }

    public void setOAID(String oaid) {
        this.oaid = oaid;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public String getChUserID() {
        return chUserID;
    }

    public void setChUserID(String chUserID) {
        this.chUserID = chUserID;
    }

    public String getChUserName() {
        return chUserName;
    }

    public void setChUserName(String chUserName) {
        this.chUserName = chUserName;
    }

    public String getSsId() {
        return ssId;
    }

    public void setSsId(String ssId) {
        this.ssId = ssId;
    }
}
