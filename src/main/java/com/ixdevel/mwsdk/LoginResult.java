/*
 * Carries the outcome of a channel login. The public constructor makes a successful result with a
 * user id and extension JSON. createFaileResult makes a failed result whose id and JSON are null,
 * with an error code and message set.
 */
package com.ixdevel.mwsdk;

public class LoginResult {
    public String sdkUserId;
    public String extensionJson;
    private boolean success = true;
    private int errorCode;
    private String errorMsg;

    public LoginResult(String sdkUserId, String extensionJson) {
        this.sdkUserId = sdkUserId;
        this.extensionJson = extensionJson;
    }

    public static LoginResult createFaileResult(int errorCode, String errorMsg){
        LoginResult result = new LoginResult(null, null);
        result.success = false;
        result.errorCode = errorCode;
        result.errorMsg = errorMsg;
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
