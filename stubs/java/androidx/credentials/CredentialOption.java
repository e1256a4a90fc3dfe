// Stand-in for androidx Credential Manager (androidx.credentials): one kind of credential asked
// for. In this stand-in each option also plays its provider: provideCredential answers it.
package androidx.credentials;

import android.content.Context;

import androidx.credentials.exceptions.GetCredentialException;

/**
 * The library's CredentialOption also carries a type and request data.
 */
public abstract class CredentialOption {
    /** The credential this option's provider hands out on this device, or an error. */
    protected abstract Credential provideCredential(Context context) throws GetCredentialException;
}
