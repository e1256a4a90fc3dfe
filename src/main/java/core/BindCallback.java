/*
 * Turns the reply to a bind request into ResultCallback codes. onSuccess forwards its text
 * unparsed as 1004. onError parses the body: code 1 yields 1003 with the raw body, any other code
 * yields 1004 with a message, and a parse failure yields 1004 with the exception message.
 */
package core;

import app.support.ResourceIds;

import com.hy.sdk.HYSdkApplication;

import http.HttpCallback;

import org.json.JSONObject;

public final class BindCallback implements HttpCallback {
    public final ResultCallback listener;

    public BindCallback(ResultCallback callback) {
        this.listener = callback;
    }

    @Override
    public final void onSuccess(String result) {
        listener.callback(1004, result);
    }

    @Override
    public final void onError(String errorMsg) {
        try {
            JSONObject json = new JSONObject(errorMsg);
            int code = json.getInt("code");
            if (code != 1) {
                // Falls back to the localized network error text when the body has no msg field.
                String msg = json.optString("msg", HYSdkApplication.getContext().getString(ResourceIds.getStringId("error_network")));
                listener.callback(1004, msg);
                return;
            }
            listener.callback(1003, errorMsg);
        } catch (Exception e) {
            e.printStackTrace();
            listener.callback(1004, e.getMessage());
        }
    }
}
