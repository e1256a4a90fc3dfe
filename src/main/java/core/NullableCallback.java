/*
 * Drops both outcomes of a request, because listener is always null.
 */
package core;

import http.HttpCallback;

public final class NullableCallback implements HttpCallback {
    // Never assigned, so responses are ignored
    public final ResultCallback listener = null;

    @Override
    public final void onSuccess(String result) {
        if (listener != null) {
            listener.callback(1006, result);
        }
    }

    @Override
    public final void onError(String errorMsg) {
        if (listener != null) {
            listener.callback(1005, errorMsg);
        }
    }
}
