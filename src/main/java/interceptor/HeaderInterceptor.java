/*
 * Implements RequestInterceptor as a pass-through: requests go out untouched and every response
 * string comes back exactly as it was given.
 */
package interceptor;

import java.util.Map;

/**
 * Leaves requests and responses as they are: the headers HttpClient sends are its own defaults.
 */
public final class HeaderInterceptor implements RequestInterceptor {
    @Override
    public final void interceptRequest(String url, Map params) {
    }

    @Override
    public final String interceptResponse(String result) {
        return result;
    }
}
