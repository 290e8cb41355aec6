/*
 * Callbacks the SDK uses to hand login results and other results back to the game.
 */
package com.ixdevel.mwsdk;

public interface ISdkEventListener {
    void onLoginResult(LoginResult result);

    void onResult(int code, int status, String msg);
}
