// Stand-in for androidx Credential Manager (androidx.credentials): a provider-defined credential.
package androidx.credentials;

import android.os.Bundle;

public class CustomCredential extends Credential {
    /**
     * The library rejects an empty type here.
     */
    public CustomCredential(String type, Bundle data) {
        super(type, data);
    }
}
