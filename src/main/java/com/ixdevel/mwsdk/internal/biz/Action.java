/*
 * A unit of SDK work that starts when execute is called.
 */
package com.ixdevel.mwsdk.internal.biz;

public interface Action {
    void execute();
}
