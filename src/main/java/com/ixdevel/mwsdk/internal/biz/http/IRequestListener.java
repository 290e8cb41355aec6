/*
 * Receives an HttpClient outcome on the main thread: either the reply data, or an error code and
 * message.
 */
package com.ixdevel.mwsdk.internal.biz.http;

public interface IRequestListener {
    void success(Object jsonObjResult);

    void failed(int errorCode, String errorMsg);
}
