/*
 * Forwards any HTTP result unparsed to a ResultCallback: 1006 on success, 1005 on error.
 */
package core;

import http.HttpCallback;

public final class SimpleCallback implements HttpCallback {
    public final ResultCallback listener;

    public SimpleCallback(ResultCallback callback) {
        this.listener = callback;
    }

    @Override
    public final void onSuccess(String result) {
        this.listener.callback(1006, result);
    }

    @Override
    public final void onError(String errorMsg) {
        this.listener.callback(1005, errorMsg);
    }
}
