// Stand-in for androidx Credential Manager (androidx.credentials). getCredentialAsync answers on
// the given executor with the first credential one of the request's options provides (for Google
// sign-in: the device's first "com.google" account), or a GetCredentialException.
// clearCredentialStateAsync always succeeds.
package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import java.util.concurrent.Executor;

public final class CredentialManager {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public CredentialManager create(Context context) {
            return new CredentialManager(context);
        }
    }

    private final Context context;

    private CredentialManager(Context context) {
        this.context = context;
    }

    public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                   Executor executor,
                                   CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        if (cancellationSignal != null && cancellationSignal.isCanceled()) {
            executor.execute(() -> callback.onError(new GetCredentialException("The request was canceled")));
            return;
        }
        GetCredentialException error = new GetCredentialException("No credentials available");
        // The library shows the user a system chooser over all providers' credentials. This stub
        // never asks; it reports the last option's error when every option throws.
        for (CredentialOption option : request.getCredentialOptions()) {
            try {
                Credential credential = option.provideCredential(context != null ? context : this.context);
                executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
                return;
            } catch (GetCredentialException e) {
                error = e;
            }
        }
        GetCredentialException failure = error;
        executor.execute(() -> callback.onError(failure));
    }

    public void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                          Executor executor,
                                          CredentialManagerCallback<Void, ClearCredentialException> callback) {
        // Never calls onError, whereas the library can fail with ClearCredentialException.
        executor.execute(() -> callback.onResult(null));
    }
}
