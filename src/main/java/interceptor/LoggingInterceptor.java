/*
 * Writes each request URL with its parameter map, and each response, to the SDK debug log;
 * responses pass through unchanged.
 */
package interceptor;

import core.SdkHolder;

import java.util.Map;

public final class LoggingInterceptor implements RequestInterceptor {
    @Override
    public final void interceptRequest(String url, Map params) {
        SdkHolder.state.logDebug("Request URL: " + url + "\nBody:" + params);
    }

    @Override
    public final String interceptResponse(String result) {
        SdkHolder.state.logDebug("Response: " + result);
        return result;
    }
}
