/*
 * Receives the result of clearing Google credential state on logout and only logs a failure or
 * success message. No handler is notified.
 */
package com.hy.glogin;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.exceptions.ClearCredentialException;

import core.SdkHolder;

public final class GoogleLogoutCallback implements CredentialManagerCallback<Void,ClearCredentialException> {

    @Override
    public final void onError(ClearCredentialException e) {
        SdkHolder.state.logDebug("退出失败");
    }

    @Override
    public final void onResult(Void result) {
        SdkHolder.state.logDebug("退出成功");
    }
}
