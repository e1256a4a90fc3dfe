/*
 * Adapts the Credential Manager result to GoogleLoginHelper. An error goes to handleFailure with
 * the exception message, and a response goes to handleSignInResult for parsing.
 */
package com.hy.glogin;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

public final class GoogleLoginCallback implements CredentialManagerCallback<GetCredentialResponse,GetCredentialException> {
    /**
     * The package-private handlers on this helper do all the work.
     */
    public final GoogleLoginHelper helper;
    public GoogleLoginCallback(GoogleLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onError(GetCredentialException e) {
        helper.handleFailure(e.getMessage());
    }

    @Override
    public final void onResult(GetCredentialResponse result) {
        helper.handleSignInResult(result);
    }
}
