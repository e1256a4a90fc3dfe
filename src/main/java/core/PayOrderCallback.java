/*
 * Handles the order-creation reply for a payment. Code 1 reads order_no and product_id from the d
 * object into the given HYPayInfo, saves the pair through SdkUtils.saveQueryId, and reports 112
 * with that pay info. Other codes, missing fields, parse errors or onSuccess report -112 with a
 * message or raw text.
 */
package core;

import com.hy.sdk.bean.HYPayInfo;

import http.HttpCallback;

import org.json.JSONObject;

public final class PayOrderCallback implements HttpCallback {
    public final HYPayInfo payInfo;
    public final ResultCallback listener;

    public PayOrderCallback(ResultCallback callback, HYPayInfo payInfo) {
        this.listener = callback;
        this.payInfo = payInfo;
    }

    @Override
    public final void onSuccess(String result) {
        listener.callback(-112, result);
    }

    @Override
    public final void onError(String errorMsg) {
        try {
            JSONObject json = new JSONObject(errorMsg);
            int code = json.getInt("code");
            if (code != 1) {
                // There is no fallback text here, so a body without msg yields an empty string.
                String msg = json.optString("msg");
                listener.callback(-112, msg);
            } else {
                JSONObject d = json.getJSONObject("d");
                String queryId = d.getString("order_no");
                // payInfo is changed in place, so the caller's object carries the new ids.
                payInfo.setQueryId(queryId);
                String productId = d.getString("product_id");
                payInfo.setGoogleProductId(productId);
                SdkUtils.saveQueryId(payInfo.getGoogleProductId(), payInfo.getQueryId());
                listener.callback(112, payInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.callback(-112, e.getMessage());
        }
    }
}
