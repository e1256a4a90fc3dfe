// Stand-in for androidx Credential Manager (androidx.credentials): a saved password. No option of
// the stand-in provides one.
package androidx.credentials;

import android.os.Bundle;

public final class PasswordCredential extends Credential {
    /**
     * The library's PasswordCredential has a public id-and-password constructor.
     */
    private PasswordCredential() {
        super("", new Bundle());
    }

    public String getId() {
        return getData().getString("id");
    }
}
