/*
 * Single-method callback; the type of result depends on the code it is reported with.
 */
package com.hy.sdk;

/**
 * The game's callback: every SDK result arrives here as a code and its result.
 */
public interface HYSdkCallBack {
    void callback(int code, Object result);
}
