package core;

import http.HttpCallback;

/**
 * Logs both outcomes only, and only when verbose logging is enabled.
 */
public final class LogOnlyCallbackR implements HttpCallback {
    @Override public void onSuccess(String data) { SdkHolder.state.logDebug(data); }
    @Override public void onError(String data) { SdkHolder.state.logDebug(data); }
}
