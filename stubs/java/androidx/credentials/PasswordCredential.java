// Stand-in for androidx Credential Manager (androidx.credentials): a saved password.
package androidx.credentials;

import android.os.Bundle;

public final class PasswordCredential extends Credential {
    public static final String TYPE_PASSWORD_CREDENTIAL = android.credentials.Credential.TYPE_PASSWORD_CREDENTIAL;

    private final String id;

    public PasswordCredential(String id, String password) {
        super(TYPE_PASSWORD_CREDENTIAL, new Bundle());
        this.id = id;
        getData().putString("id", id);
        getData().putString("password", password);
    }

    public String getId() {
        return id;
    }
}
