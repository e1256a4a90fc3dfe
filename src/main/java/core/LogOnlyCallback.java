/*
 * HttpCallback whose success and error both go to SdkHolder.state.logDebug, so the response never
 * reaches a game callback.
 */
package core;

import http.HttpCallback;

/** HttpCallback that only logs debug output. */
public final class LogOnlyCallback implements HttpCallback {
    /**
     * Both outcomes are only logged, and only while verbose logging is on.
     */
    @Override public void onSuccess(String data) { SdkHolder.state.logDebug(data); }
    @Override public void onError(String data) { SdkHolder.state.logDebug(data); }
}
