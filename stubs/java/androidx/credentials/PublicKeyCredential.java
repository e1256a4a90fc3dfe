// Stand-in for androidx Credential Manager (androidx.credentials): a passkey answer. No option of
// the stand-in provides one.
package androidx.credentials;

import android.os.Bundle;

public final class PublicKeyCredential extends Credential {
    /**
     * The library constructs it publicly from the response JSON.
     */
    private PublicKeyCredential() {
        super("", new Bundle());
    }

    public String getAuthenticationResponseJson() {
        return getData().getString("authenticationResponseJson");
    }
}
