// Stand-in for Google Play Billing (com.android.billingclient.api): the billing client.
// Products come from the class path resource catalogue.json; owned purchases are kept in memory.
// Every billing flow ends unpaid (USER_CANCELED) unless a test has called buyNextFlow().
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {
    public static final class BillingResponseCode {
        /**
         * SERVICE_DISCONNECTED, BILLING_UNAVAILABLE and ITEM_NOT_OWNED are private here, so
         * callers can't compare results against them by name; in Play Billing every response code
         * is a public constant.
         */
        private static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        private static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_ALREADY_OWNED = 7;
        private static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }

    private static final String CATALOGUE_RESOURCE = "catalogue.json";

    // Shared by all clients, like the Play account of the device.
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean buyNext;
    private static boolean unavailable;
    private static int orderCount;
    private static JSONArray catalogue;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchases) {
                throw new IllegalArgumentException("Pending purchases must be enabled.");
            }
            return new BillingClient(context, listener);
        }
    }

    // ---- test hooks -------------------------------------------------------------------------

    /**
     * The only way to make a purchase go through: the next launchBillingFlow call buys its
     * product (unless that product is already owned, which answers ITEM_ALREADY_OWNED). One call
     * arms one flow; the flag is spent by that flow whatever it answers.
     */
    public static synchronized void buyNextFlow() {
        buyNext = true;
    }

    /** Adds an owned, unconsumed PURCHASED purchase without identifiers (e.g. a pre-registration gift). */
    public static Purchase addOwnedPurchase(String productId) {
        return addOwnedPurchase(productId, null, null);
    }

    /** Adds an owned, unconsumed PURCHASED purchase carrying the given obfuscated ids (may be null). */
    public static synchronized Purchase addOwnedPurchase(String productId, String obfuscatedAccountId,
                                                         String obfuscatedProfileId) {
        Purchase purchase = newPurchase(null, productId, obfuscatedAccountId, obfuscatedProfileId);
        owned.add(purchase);
        return purchase;
    }

    /** Makes the device's billing service unavailable (or available again) for new connections. */
    public static synchronized void setUnavailable(boolean value) {
        unavailable = value;
    }

    /** Copy of the owned (bought, not yet consumed) purchases. */
    public static synchronized List<Purchase> ownedPurchases() {
        return new ArrayList<>(owned);
    }

    /** Forgets owned purchases, the armed flow and the loaded catalogue. */
    public static synchronized void resetForTests() {
        owned.clear();
        buyNext = false;
        unavailable = false;
        orderCount = 0;
        catalogue = null;
    }

    // ---- client -----------------------------------------------------------------------------

    public void startConnection(BillingClientStateListener stateListener) {
        boolean refused;
        synchronized (BillingClient.class) {
            refused = unavailable;
        }
        // This stub never calls onBillingServiceDisconnected, and ready stays set once it is set;
        // Play Billing calls that method when the connection to the service is lost.
        post(() -> {
            ready = !refused;
            stateListener.onBillingSetupFinished(refused
                    ? new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device.")
                    : new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener answer) {
        if (!ready) {
            post(() -> answer.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            ProductDetails details = findInCatalogue(product.getProductId());
            if (details != null && details.getProductType().equals(product.getProductType())) {
                found.add(details);
            }
        }
        post(() -> answer.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener answer) {
        if (!ready) {
            post(() -> answer.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<Purchase> result = ProductType.INAPP.equals(params.getProductType()) ? ownedPurchases() : new ArrayList<>();
        post(() -> answer.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), result));
    }

    /** Answers the launch at once; the outcome reaches the PurchasesUpdatedListener on the main looper. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity is ignored and no purchase screen appears, unlike Play Billing; only the
        // first ProductDetailsParams in the list is looked at, and any others are neither bought
        // nor checked.
        if (!ready) {
            return disconnected();
        }
        ProductDetails details = params.getProductDetailsParamsList().get(0).getProductDetails();
        BillingResult outcome;
        List<Purchase> bought = null;
        synchronized (BillingClient.class) {
            boolean buy = buyNext;
            buyNext = false;
            if (isOwned(details.getProductId())) {
                outcome = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
            } else if (buy) {
                Purchase purchase = newPurchase(context.getPackageName(), details.getProductId(),
                        params.getObfuscatedAccountId(), params.getObfuscatedProfileId());
                owned.add(purchase);
                bought = Collections.singletonList(purchase);
                outcome = new BillingResult(BillingResponseCode.OK, "");
            } else {
                outcome = new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled the purchase.");
            }
        }
        List<Purchase> purchases = bought;
        post(() -> listener.onPurchasesUpdated(outcome, purchases));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener answer) {
        String token = params.getPurchaseToken();
        if (!ready) {
            post(() -> answer.onConsumeResponse(disconnected(), token));
            return;
        }
        boolean removed;
        synchronized (BillingClient.class) {
            removed = owned.removeIf(p -> p.getPurchaseToken().equals(token));
        }
        BillingResult result = removed
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No owned purchase with this token.");
        post(() -> answer.onConsumeResponse(result, token));
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not connected.");
    }

    private static boolean isOwned(String productId) {
        for (Purchase p : owned) {
            if (p.getProducts().contains(productId)) return true;
        }
        return false;
    }

    private static synchronized Purchase newPurchase(String packageName, String productId,
                                                     String accountId, String profileId) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", String.format("GPA.0000-0000-0000-%05d", ++orderCount));
            // Purchases added through addOwnedPurchase get no packageName key, whereas Play
            // purchase JSON includes the app's package name.
            if (packageName != null) json.put("packageName", packageName);
            json.put("productId", productId);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("quantity", 1);
            json.put("acknowledged", false);
            if (accountId != null) json.put("obfuscatedAccountId", accountId);
            if (profileId != null) json.put("obfuscatedProfileId", profileId);
            String original = json.toString();
            return new Purchase(original, sign(original));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // Not a Play signature: a SHA-256 digest of the JSON, Base64 encoded.
    private static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized ProductDetails findInCatalogue(String productId) {
        if (catalogue == null) {
            catalogue = loadCatalogue();
        }
        for (int i = 0; i < catalogue.length(); i++) {
            JSONObject item = catalogue.optJSONObject(i);
            if (item != null && productId.equals(item.optString("product_id"))) {
                return new ProductDetails(productId, ProductType.INAPP, item.optString("title"),
                        new ProductDetails.OneTimePurchaseOfferDetails(item.optLong("price_micros"),
                                item.optString("currency", "USD")));
            }
        }
        return null;
    }

    private static JSONArray loadCatalogue() {
        try (InputStream in = BillingClient.class.getClassLoader().getResourceAsStream(CATALOGUE_RESOURCE)) {
            if (in == null) {
                throw new IllegalStateException(CATALOGUE_RESOURCE + " is not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONArray(out.toString(StandardCharsets.UTF_8.name()));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read " + CATALOGUE_RESOURCE, e);
        }
    }
}
