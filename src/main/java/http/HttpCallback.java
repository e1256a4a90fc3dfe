/*
 * Receives a posted request's outcome from HttpClient on the main thread.
 */
package http;

public interface HttpCallback {
    void onSuccess(String response);

    void onError(String error);
}
