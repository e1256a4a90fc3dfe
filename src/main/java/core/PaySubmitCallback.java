package core;

import com.hy.sdk.HYSdkApplication;
import com.hy.sdk.track.EventTrackManager;

import java.util.HashMap;

import org.json.JSONObject;

import app.SdkCore;
import app.login2.OrderStatusCallback;
import http.HttpCallback;

/**
 * Callback for the pay-status query HTTP request.
 *
 * <p>{@link #onSuccess} forwards the data to the global callback with code -3.</p>
 *
 * <p>{@link #onError} parses the response: when the order status is 1 it tracks
 * an {@code af_purchase} event, reschedules the session's delayed task and
 * fires code 1007; otherwise it fires code 1008.</p>
 */
public final class PaySubmitCallback implements HttpCallback {

    public final ResultCallback callback;

    /**
     * @param callback the game-level callback for result reporting
     */
    public PaySubmitCallback(OrderStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        SdkHolder.state.logDebug(data);
        // Goes to the global manager callback, not the one given to the constructor.
        SdkCore.getInstance().roleManager.sendCallback(-3, data);
    }

    @Override
    public void onError(String data) {
        SdkHolder.state.logDebug(data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.getInt("code");
            if (code != 1) {
                // Server returned a non-success code.
                callback.callback(1008, jsonObject.getString("msg"));
                return;
            }
            JSONObject dObject = jsonObject.getJSONObject("d");
            int status = dObject.getInt("status");
            if (status == 1) {
                // All five fields are required. Any one missing aborts before tracking, with 1008.
                String amountUsd = dObject.getString("amount_usd");
                String payAmount = dObject.getString("pay_amount");
                String currency = dObject.getString("currency");
                String orderTitle = dObject.getString("order_title");
                String propId = dObject.getString("prop_id");
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("af_content_id", propId);
                params.put("af_content_type", "inapp");
                // Revenue is the paid amount in the given currency, passed as a string.
                params.put("af_revenue", payAmount);
                params.put("items", orderTitle);
                params.put("af_currency", currency);

                EventTrackManager.innerTrackEvent(HYSdkApplication.getContext() , "af_purchase", params);

                // Removing first keeps exactly one pending run of the helper, restarted 30 s from
                // now.
                Session.state.mainHandler.removeCallbacks(Session.state.queryTask);
                Session.state.mainHandler.postDelayed(Session.state.queryTask, 30 * 1000);
                callback.callback(1007, "Pay SUCCESS");
            } else {
                // Any status other than 1 counts as failure.
                callback.callback(1008, "Pay Failed");
            }

        } catch (Exception e) {
            e.printStackTrace();
            callback.callback(1008, e.getMessage());
        }
    }
}
