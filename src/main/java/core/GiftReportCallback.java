package core;

import android.content.Context;

import com.hy.sdk.bean.HYPayInfo;
import com.hy.sdk.track.EventTrackManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import http.HttpCallback;

/**
 * Callback for the purchase report request.
 *
 * <p>{@link #onSuccess} reports code -113 with the received data.</p>
 *
 * <p>{@link #onError} parses the server response: a non-1 code reports -113,
 * otherwise code 113 is reported.  If the purchase is a gift
 * ({@code is_gift == 1}), the product event is tracked and passed with the
 * order number and amounts to {@link SdkApi#reportPayEvent}.</p>
 *
 * @see HYPayInfo
 */
public final class GiftReportCallback implements HttpCallback {

    public final SdkApi manager;
    public final ResultCallback callback;
    public final Context context;
    public final Map extras;
    public final HYPayInfo payInfo;

    /**
     * @param manager     the SDK core manager
     * @param callback    the game-level callback for result reporting
     * @param context     current activity context for report
     * @param extras      order parameters, including {@code order_no}
     * @param payInfo     the original purchase info
     */
    public GiftReportCallback(SdkApi manager, ResultCallback callback, Context context, HashMap extras, HYPayInfo payInfo) {
        this.manager = manager;
        this.callback = callback;
        this.context = context;
        this.extras = extras;
        this.payInfo = payInfo;
    }

    @Override
    public void onSuccess(String data) {
        callback.callback(-113, data);
    }

    @Override
    public void onError(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.getInt("code");
            // Non-1 codes give -113 with "msg", or "error" when msg is absent.
            if (code != 1) {
                callback.callback(-113, jsonObject.optString("msg", "error"));
                return;
            }
            // Sent before the gift fields are read. A later parse failure also fires -113, so the
            // caller may receive both 113 and -113.
            callback.callback(113, data);

            JSONObject dObject = jsonObject.getJSONObject("d");
            if (dObject.getInt("is_gift") == 1) {
                String productEvent = dObject.getString("product_event");
                SdkHolder.state.logDebug("上报礼包：" + productEvent);

                // Fire the product event to the tracking platform.
                EventTrackManager.innerTrackEvent(context, productEvent, null);

                // A non-string "order_no" fails the cast, which is caught and reported as -113.
                String orderNo = (String) extras.getOrDefault("order_no", "");
                Double amount = dObject.getDouble("amount");
                Double amountUsd = dObject.getDouble("amount_usd");

                SdkApi.reportPayEvent(context, productEvent, orderNo, amount, amountUsd, payInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
            callback.callback(-113, e.getMessage());
        }
    }
}
