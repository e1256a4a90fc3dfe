// Stand-in for androidx Credential Manager (androidx.credentials): outcome of an async call.
package androidx.credentials;

public interface CredentialManagerCallback<R, E extends Throwable> {
    void onResult(R result);

    void onError(E e);
}
