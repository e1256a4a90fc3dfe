// Stand-in for androidx Credential Manager (androidx.credentials): a passkey answer.
package androidx.credentials;

import android.os.Bundle;

public final class PublicKeyCredential extends Credential {
    public static final String TYPE_PUBLIC_KEY_CREDENTIAL = "androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL";

    private final String authenticationResponseJson;

    public PublicKeyCredential(String authenticationResponseJson) {
        super(TYPE_PUBLIC_KEY_CREDENTIAL, new Bundle());
        this.authenticationResponseJson = authenticationResponseJson;
        getData().putString("authenticationResponseJson", authenticationResponseJson);
    }

    public String getAuthenticationResponseJson() {
        return authenticationResponseJson;
    }
}
