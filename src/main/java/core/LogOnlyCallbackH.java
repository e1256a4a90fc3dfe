package core;

import http.HttpCallback;

/** HttpCallback that only logs debug output. */
public final class LogOnlyCallbackH implements HttpCallback {
    /**
     * Both results just go to the debug log, gated by the verbose flag.
     */
    @Override public void onSuccess(String data) { SdkHolder.state.logDebug(data); }
    @Override public void onError(String data) { SdkHolder.state.logDebug(data); }
}
