package core;

import http.HttpCallback;

public final class NullableCallback implements HttpCallback {
    // Never assigned, so responses are ignored
    public final ResultCallback listener = null;

    @Override
    public final void onSuccess(String result) {
        ResultCallback resultCallback = this.listener;
        if (resultCallback != null) {
            resultCallback.callback(1006, result);
        }
    }

    @Override
    public final void onError(String errorMsg) {
        ResultCallback resultCallback = this.listener;
        if (resultCallback != null) {
            resultCallback.callback(1005, errorMsg);
        }
    }
}
