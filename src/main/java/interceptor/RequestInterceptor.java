/*
 * Hook run by HttpClient around each attempt; higher getPriority values run earlier.
 */
package interceptor;

import java.util.Map;

public interface RequestInterceptor {
    // 请求前处理（签名、日志等）
    void interceptRequest(String url, Map params);

    // 响应后处理（日志等）
    String interceptResponse(String result);

    default int getPriority() { return 0; }
}
