// Stand-in for Google Play Billing (com.android.billingclient.api): a purchase, read from its
// original JSON (keys productId, purchaseToken, orderId, purchaseState, purchaseTime, quantity,
// obfuscatedAccountId, obfuscatedProfileId).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    public static final class PurchaseState {
        /**
         * UNSPECIFIED_STATE is private here, unlike Play Billing, where the PurchaseState
         * constants are public and a pending state is also defined.
         */
        private static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    /**
     * Package-private here, while Play Billing's Purchase constructor taking the JSON and the
     * signature is public.
     */
    Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public int getPurchaseState() {
        // Returns the raw purchaseState value from the JSON, whereas Play Billing maps the JSON
        // state codes onto its PurchaseState constants.
        return json.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getOrderId() {
        return json.has("orderId") ? json.optString("orderId") : null;
    }

    public List<String> getProducts() {
        return Collections.singletonList(json.optString("productId"));
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    public int getQuantity() {
        return json.optInt("quantity", 1);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    /** Null when the flow set neither obfuscated id. */
    public AccountIdentifiers getAccountIdentifiers() {
        String accountId = json.has("obfuscatedAccountId") ? json.optString("obfuscatedAccountId") : null;
        String profileId = json.has("obfuscatedProfileId") ? json.optString("obfuscatedProfileId") : null;
        return accountId == null && profileId == null ? null : new AccountIdentifiers(accountId, profileId);
    }
}
