/*
 * Callbacks through which each asynchronous outcome reaches the game; pay callbacks carry the
 * payment's gameExt, null for a result with no pending payment, so the game can match purchases.
 */
package com.brirator.entrance.listener;

/**
 * The game's listener, handed to LySDKManager.init. Calls arrive on the main thread.
 */
public interface SdkListener {

    void onInitSuccess();

    void onLoginSuccess(String platformUId, String authToken);

    void onLoginFail(int code, String msg);

    void onLogoutSuccess();

    void onPaySuccess(String gameExt);

    /**
     * A cancelled purchase also lands here, with ZhifuStatusCode.CANCEL's code.
     */
    void onPayFail(String gameExt, int code, String msg);

    void onShareSuccess();

    void onShareCancel();

    void onShareError();

    void onExit(boolean isExit);
}
