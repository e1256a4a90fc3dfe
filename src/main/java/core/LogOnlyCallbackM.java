package core;

import http.HttpCallback;

/** HttpCallback that only logs debug output. */
public final class LogOnlyCallbackM implements HttpCallback {
    /**
     * Success and error alike are only debug-logged, when logging is enabled.
     */
    @Override public void onSuccess(String data) { SdkHolder.state.logDebug(data); }
    @Override public void onError(String data) { SdkHolder.state.logDebug(data); }
}
