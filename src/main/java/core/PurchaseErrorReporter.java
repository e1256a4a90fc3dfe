package core;

import android.util.Log;

import com.hy.sdk.HYSdkApplication;
import com.hy.sdk.HYSdkCallBack;
import com.hy.sdk.bean.HYLoginResult;

import java.util.HashMap;

import org.json.JSONObject;

import app.BillingState;
import app.SdkCore;
import http.HttpClient;

/**
 * Stateless utility that maps an error code to a human-readable message,
 * posts it to the remote log backend, and invokes the caller-supplied
 * error callback with code {@code -3}.
 *
 * <p>Error codes handled:</p>
 * <ul>
 *   <li>1001 — Billing service not ready</li>
 *   <li>1002 — Network error</li>
 *   <li>1003 — Product not found</li>
 *   <li>1004 — Purchase invalid</li>
 *   <li>1005 — Consume purchase failed</li>
 *   <li>1006 — Order verification failed</li>
 *   <li>1007 — Create order failed</li>
 * </ul>
 */
public abstract class PurchaseErrorReporter {

    /**
     * Report a purchase error.  Resets {@link BillingState#initFlag} to
     * {@code false}.
     *
     * @param errorCode   numeric code in the 1001-1007 range
     * @param errorDetail optional human-readable detail appended to the message
     * @param callback    caller callback to invoke after reporting
     */
    public static void reportPurchaseError(int errorCode, String errorDetail, HYSdkCallBack callback) {
        // Reset the init flag.
        BillingState.initFlag = false;

        // Codes outside 1001–1007 still get reported and called back, with the message "Unknown
        // error".
        String errorMessage;
        switch (errorCode) {
            case 1001:
                errorMessage = "Billing service not ready";
                break;
            case 1002:
                errorMessage = "Network error occurred";
                break;
            case 1003:
                errorMessage = "Product not found";
                break;
            case 1004:
                errorMessage = "Purchase is invalid";
                break;
            case 1005:
                errorMessage = "Failed to consume purchase";
                break;
            case 1006:
                errorMessage = "Order verification failed";
                break;
            case 1007:
                errorMessage = "Create order failed";
                break;
            default:
                errorMessage = "Unknown error";
        }

        // Append the detail string if non-empty.
        if (errorDetail != null && !errorDetail.isEmpty()) {
            // For example, code 1003 with detail "timeout" gives "Product not found: timeout".
            errorMessage = errorMessage + ": " + errorDetail;
        }

        // Requires the shared state to be set; the param builders and login result are all read
        // from it.
        SdkUtils state = SdkHolder.state;
        Log.e("HYSdk", errorMessage);

        // Report to remote log backend.
        HashMap errorParams = new ErrorParams(errorDetail);
        // The outer map carries the envelope. Everything else is serialised into a single JSON
        // string under "data".
        HashMap params = new HashMap<>();
        params.put("game", SdkCore.getInstance().roleManager.getGameId());
        params.put("eventType", "purchaseEvent");
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        HashMap eventData = new HashMap<>();
        // Merge order matters: on a duplicate key the later map wins, and the fields put
        // afterwards override all three.
        eventData.putAll(state.buildCommonParams(HYSdkApplication.getContext()));
        eventData.putAll(state.buildDeviceParams(HYSdkApplication.getContext()));
        eventData.putAll(state.buildAppParams(HYSdkApplication.getContext()));
        HYLoginResult loginResult = state.loginResult;
        if (loginResult != null) {
            // The uid is added only for a logged-in user.
            eventData.put("uid", loginResult.getD().getUid());
        }
        eventData.put("event", "purchaseError");
        if (!errorParams.isEmpty()) {
            eventData.putAll(errorParams);
        }
        params.put("data", new JSONObject(eventData).toString());
        String url = SdkCore.getInstance().roleManager.getServerUrl() + "/v1/LogHandle/Common";
        // The response is only logged. Its outcome never changes what the caller is told below.
        HttpClient.getInstance().post(url, params, new LogOnlyCallback());

        // Notify the caller (or the global manager as fallback).
        if (callback != null) {
            // Every failure reaches the caller as -3. The specific code survives only in the
            // message text.
            callback.callback(-3, errorMessage);
        } else {
            SdkCore.getInstance().roleManager.sendCallback(-3, errorMessage);
        }
    }
}
