/*
 * HttpCallback for the init request that reports to a ResultCallback with code -110. onSuccess
 * always reports -110 with the raw data. onError parses the data as JSON and passes a response
 * with code 1 to SdkApi.saveInitResult. It reports any other code, and any data that cannot be
 * parsed, as -110.
 */
package core;

import org.json.JSONObject;

import http.HttpCallback;

/**
 * Result callback that reports code -110 on failure and passes a
 * response with code 1 to {@link SdkApi#saveInitResult}.
 */
public final class InitResponseCallback implements HttpCallback {

    public final SdkApi manager;
    public final ResultCallback callback;

    /**
     * @param manager  the SDK core manager
     * @param callback the game-level callback for result reporting
     */
    public InitResponseCallback(SdkApi manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        // Every onSuccess delivery is reported as -110 with the raw data.
        callback.callback(-110, data);
    }

    @Override
    public void onError(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getInt throws when code is missing or not numeric, and the catch below then reports
            // -110 with the exception's message.
            int code = jsonObject.getInt("code");
            if (code != 1) {
                // Request failed — deliver error to the caller.
                callback.callback(-110, data);
                return;
            }
            // No callback fires here. The caller's callback is handed on together with the parsed
            // response.
            SdkApi.saveInitResult(jsonObject, data, callback);

        } catch (Exception e) {
            e.printStackTrace();
            // The exception message may be null.
            callback.callback(-110, e.getMessage());
        }
    }
}
