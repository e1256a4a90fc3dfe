package core;

import http.HttpCallback;

/** HttpCallback that only logs debug output. */
public final class LogOnlyCallbackG implements HttpCallback {
    /**
     * Either outcome is only logged, and only if verbose logging is enabled.
     */
    @Override public void onSuccess(String data) { SdkHolder.state.logDebug(data); }
    @Override public void onError(String data) { SdkHolder.state.logDebug(data); }
}
