package core;

import org.json.JSONObject;

import http.HttpCallback;

/**
 * Callback for the redirect-URL HTTP request.
 *
 * <p>{@link #onSuccess} fires the local callback with code 1008 and the raw data.</p>
 *
 * <p>{@link #onError} parses the response and fires code 1007 with the
 * redirect URL, or code 1008 with the error detail.</p>
 */
public final class RedirectCallback implements HttpCallback {

    public final ResultCallback callback;

    /**
     * @param callback the game-level callback for result reporting
     */
    public RedirectCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Logs the data and fires code 1008 with it.
     */
    @Override
    public void onSuccess(String data) {
        SdkHolder.state.logDebug(data);
        callback.callback(1008, data);
    }

    /**
     * Fires code 1007 with {@code d.redirect_url} when the response code is 1;
     * otherwise fires code 1008 with the {@code "msg"} field or the exception message.
     */
    @Override
    public void onError(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.getInt("code");
            if (code != 1) {
                // Falls back to "Request failed" when the response has no "msg".
                callback.callback(1008, jsonObject.optString("msg", "Request failed"));
                return;
            }
            JSONObject dObject = jsonObject.getJSONObject("d");
            // A missing "d" or "redirect_url" throws and ends up as 1008 below.
            String redirectUrl = dObject.getString("redirect_url");
            callback.callback(1007, redirectUrl);

        } catch (Exception e) {
            e.printStackTrace();
            // The exception message may be null.
            callback.callback(1008, e.getMessage());
        }
    }
}
