/*
 * Connects the SDK's payment service to the Google Play Billing client. A static block registers
 * one instance in the shared billing state, and init builds the client and connects it. pay first
 * settles any outstanding purchases, then creates a server order, queries product details and
 * launches the billing flow. Purchase results come back through PurchaseListener into
 * handleSuccessfulPurchases. Each purchase goes to the server through confirmOrderWithServer, is
 * consumed once the server accepts it, and is reported as a tracking event. These async callbacks
 * share the current pay info, the cached product details, a pending pre-registration gift purchase
 * and the connection flag.
 */
package com.hy.gpay;

import app.BillingState;
import app.SdkCore;
import app.platform.PayService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.hy.sdk.HYSdk;
import com.hy.sdk.HYSdkApplication;
import com.hy.sdk.HYSdkCallBack;
import com.hy.sdk.bean.HYPayInfo;
import com.hy.sdk.track.EventTrackManager;

import core.PayOrderCallback;
import core.PurchaseErrorReporter;
import core.ResultCallback;
import core.SdkApi;
import core.SdkHolder;
import core.SdkUtils;
import core.Session;
import core.UnverifiedPurchaseStore;

import http.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class GpayHelper implements PayService {
    /**
     * reconnectBillingClient counts every connection attempt in retryCount and refuses to start
     * another once the count reaches this value.
     */
    private static final int MAX_RETRY_ATTEMPTS = 3;
    public static final String VENDOR_TYPE = "google";
    /**
     * checkBillingClientReady requires this flag as well as the client's own isReady; payGG
     * reconnects first while it is false.
     */
    boolean isConnection = false;
    int retryCount = 0;
    /**
     * Holds the list from the most recent successful product details query and is replaced
     * wholesale each time, so it usually holds only the last queried product; findProductDetails
     * searches it.
     */
    private List<ProductDetails> mProductDetailsList;
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchaseListener(this);
    private BillingClient mBillingClient;
    /**
     * Pay info of the current order, set by queryPurchases and by a successful server order
     * creation; handleSuccessfulPurchases and confirmOrderWithServer fall back to it when no
     * stored record exists.
     */
    HYPayInfo mPayInfo;
    /**
     * Unconsumed pre-registration gift purchase found by queryPurchases; while it is set, pay
     * takes the gift route, and formatReport clears it once the gift product is reported.
     */
    private Purchase mGiftPurchase;
    /**
     * Time of the last accepted pay call, used to drop repeat calls made within one second.
     */
    private long fontMills;

    /**
     * Only the static block below creates an instance.
     */
    private GpayHelper() {
    }

    static {
        // Runs when the class loads and stores the instance as the billing client in the shared
        // state, so the SDK core reaches this class through the PayService interface.
        BillingState billingState = SdkCore.getInstance().billingState;
        GpayHelper helper = new GpayHelper();
        Log.e("HYSdk", "using module: " + GpayHelper.class.getName());
        billingState.billingClient = helper;
    }


    @Override
    public boolean isIabSetupOk() {
        return checkBillingClientReady();
    }

    /**
     * Reports error 1001 whenever it returns false, so isIabSetupOk and pay also report on each
     * failed check.
     */
    private boolean checkBillingClientReady() {
        if (mBillingClient == null || !mBillingClient.isReady() || !isConnection) {
            PurchaseErrorReporter.reportPurchaseError(1001, "Billing service is not ready", null);
            return false;
        }
        return true;
    }


    @Override
    public void pay(HYPayInfo payInfo) {

        long currentTimeMillis = System.currentTimeMillis();
        // Example: with accepted calls at 5000 ms and 5600 ms, the second is dropped because 600
        // is below 1000; fontMills is updated only when a call is accepted.
        if (currentTimeMillis - fontMills < 1000) return;
        fontMills = currentTimeMillis;
        if (!checkBillingClientReady()) {
            SdkCore.getInstance().roleManager.sendCallback(-3, "BillingClient server not ready");
            return;
        }
        // With a pending gift purchase, a request for the gift product goes straight to order
        // creation, and payCreateOrder then confirms the gift instead of launching a flow. Any
        // other product first starts a gift order, and only the server and role fields of the
        // caller's pay info are carried over.
        if (mGiftPurchase != null) {
            SdkHolder.state.logDebug("检测到未消耗的预注册订单，先处理");
            if (Objects.equals(payInfo.getProductId(), SdkUtils.getInitParam("gift_id"))) {
                safePayCreateOrder(payInfo);
            } else {
                SdkHolder.state.logDebug("通知到未消耗的预注册订单，先处理");
                preRegistrationPay(payInfo);
            }
        } else {
            // initFlag stays true until PurchaseListener resets it on the next purchase update, so
            // a second pay before then returns without any callback.
            if (BillingState.initFlag) {
                return;
            }
            BillingState.initFlag = true;
            // 正常支付流程
            QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();

            // Outstanding purchases are settled with the server before a new order is created.
            mBillingClient.queryPurchasesAsync(params, (result, purchases) -> {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.e("HYSdk", "queryPurchases fail: " + result.getDebugMessage());
                    safePayCreateOrder(payInfo);  // 查询失败也继续支付流程
                    return;
                }

                if (purchases.isEmpty()) {
                    safePayCreateOrder(payInfo);  // 没有未处理的订单，直接继续支付
                    return;
                }

                boolean isPurchase = false;
                // Counts confirmations still in flight. Each callback decrements it, and the one
                // that reaches zero creates the order. Example: two PURCHASED entries raise it to
                // 2; the first callback leaves 1 and the second reaches 0 and continues payment.
                AtomicInteger atomicInteger2 = new AtomicInteger(0);
                // 循环处理所有未处理的订单
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        atomicInteger2.incrementAndGet();  // 增加回调计数
                        isPurchase = true;
                        // 上报未处理订单
                        confirmOrderWithServer(purchase, UnverifiedPurchaseStore.loadPurchase(HYSdkApplication.getContext(), purchase.getPurchaseToken()), (code, message) -> {
                            if (atomicInteger2.decrementAndGet() == 0) {
                                // 所有订单都处理完成后，继续支付
                                safePayCreateOrder(payInfo);
                            }
                        });
                    }
                }
                // Reached when every entry is still pending: nothing was confirmed, so no callback
                // will create the order.
                if (!isPurchase) {
                    // 没有未处理的订单，直接继续支付
                    safePayCreateOrder(payInfo);
                }
            });
        }
    }

    /**
     * Builds a zero-amount order for the gift product, with a fresh cp order id taken from the
     * current time. It copies the server and role fields and also puts the server id into the
     * custom field, then submits the order through the SDK's public pay entry.
     */
    public void preRegistrationPay(HYPayInfo payInfo) {
        Activity activity = HYSdkApplication.getCurrentActivity();
        HYPayInfo hyPayInfo = new HYPayInfo();
        hyPayInfo.setAmount("0");
        hyPayInfo.setProductId(SdkUtils.getInitParam("gift_id"));
        hyPayInfo.setCpOrderId(System.currentTimeMillis() + "");
        hyPayInfo.setProductName("预注册奖励");
        hyPayInfo.setCustom(payInfo.getServerId());
        hyPayInfo.setServerId(payInfo.getServerId());
        hyPayInfo.setServerName(payInfo.getServerName());
        hyPayInfo.setRoleId(payInfo.getRoleId());
        hyPayInfo.setRoleName(payInfo.getRoleName());
        hyPayInfo.setRoleLevel(payInfo.getRoleLevel());
        hyPayInfo.setGameLevel(payInfo.getGameLevel());
        HYSdk.getInstance().pay(activity, hyPayInfo);
    }

    @Override
    public void startIapFlow(final Activity activity) {

    }

    @Override
    public void queryPurchases(HYPayInfo payInfo) {
        if (!isIabSetupOk())
            return;
        // Stored before the async query so that later confirmations without a saved record can
        // fall back to it.
        this.mPayInfo = payInfo;
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        mBillingClient.queryPurchasesAsync(params, (result, purchases) -> {
            SdkHolder.state.logDebug("查询结果: code=" + result.getResponseCode() + ", 未消耗订单数量:" + purchases.size());
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (!purchases.isEmpty()) {
                    // 处理未消耗的购买
                    for (Purchase purchase : purchases) {
                        try {
                            JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
                            String productId = jsonObject.optString("productId");
                            if (Objects.equals(productId, SdkUtils.getInitParam("gift_id"))) {
                                SdkHolder.state.logDebug("检查到预注册礼包:" + jsonObject.optString("productId"));
                                mGiftPurchase = purchase;
                                preRegistrationPay(payInfo);
                                return;
                            }
                        } catch (Exception e) {
                            // A purchase whose JSON fails to parse is only skipped in the gift
                            // search.
                            e.printStackTrace();
                        }
                    }
                    // Only when no gift purchase is pending are PURCHASED entries confirmed. There
                    // is no callback, and each uses its stored pay info or falls back to mPayInfo.
                    if (mGiftPurchase == null) {
                        for (Purchase purchase : purchases) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                // 确认或消耗购买
                                confirmOrderWithServer(purchase, UnverifiedPurchaseStore.loadPurchase(HYSdkApplication.getContext(), purchase.getPurchaseToken()), null);
                            }
                        }

                    }
                }
            } else {
                // 查询失败的处理
                Log.e("HYSdk", "queryPurchases fail: " + result.getResponseCode() + " " + result.getDebugMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }


    @Override
    public void init() {
        // Repeat calls are ignored while a client exists, so the listener and connection are set
        // up once.
        if (mBillingClient != null) {
            SdkHolder.state.logDebug("Google Play billing already initialized");
            return;
        }

        // 创建 BillingClient
        mBillingClient = BillingClient.newBuilder(HYSdkApplication.getContext())
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        // 建立连接
        reconnectBillingClient(null);
    }

    /**
     * Returns null when nothing is cached or no cached entry has exactly this product id.
     */
    private ProductDetails findProductDetails(String productId) {
        if (mProductDetailsList == null) return null;
        return mProductDetailsList.stream()
                .filter(productDetail -> productDetail.getProductId().equals(productId))
                .findFirst()
                .orElse(null);
    }


    /**
     * State 1 is PURCHASED, so pending purchases are left alone. A record saved under the purchase
     * token wins. Otherwise the current mPayInfo is saved under the token before confirming, so
     * later passes can find it by token. If neither exists, the purchase waits for a later
     * queryPurchases pass.
     */
    final void handleSuccessfulPurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase != null && purchase.getPurchaseState() == 1) {
                HYPayInfo payInfo = UnverifiedPurchaseStore.loadPurchase(HYSdkApplication.getContext(), purchase.getPurchaseToken());
                if (payInfo != null) {
                    confirmOrderWithServer(purchase, payInfo, null);
                } else {
                    if (mPayInfo != null) {
                        UnverifiedPurchaseStore.savePurchase(HYSdkApplication.getContext(), purchase.getPurchaseToken(), mPayInfo);
                        confirmOrderWithServer(purchase, mPayInfo, null);
                    }
                }
            }
        }
    }

    final void reconnectBillingClient(Runnable runnable) {
        // Once the limit is hit, the runnable is dropped and error 1001 is reported instead.
        if (retryCount >= MAX_RETRY_ATTEMPTS) {
            Log.e("HYSdk", "Max retry attempts reached");
            PurchaseErrorReporter.reportPurchaseError(1001, "Failed to connect to billing service", null);
            return;
        }
        retryCount++;
        // The runnable and this helper are handed to BillingReconnectListener, which receives the
        // connection outcome.
        mBillingClient.startConnection(new BillingReconnectListener(this, runnable));
    }

    /**
     * Looks up the Google product id rather than the SDK product id, then caches the result and
     * launches the flow.
     */
    private void googlePayHandler(Activity activity, HYPayInfo payInfo) {
        if (activity == null || activity.isFinishing()) {
            Log.e("HYSdk", "Activity is null or finishing");
            PurchaseErrorReporter.reportPurchaseError(1004, "Activity is invalid", null);
            return;
        }
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(payInfo.getGoogleProductId())
                .setProductType(BillingClient.ProductType.INAPP)
                .build());

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
            // 0 is the library's OK response code.
            if (billingResult.getResponseCode() != 0) {
                String errorMessage = "Query product details failed: " + billingResult.getDebugMessage();
                Log.e("HYSdk", errorMessage);
                PurchaseErrorReporter.reportPurchaseError(1003, errorMessage, null);
                return;
            }
            if (productDetailsList.isEmpty()) {
                String errorMessage = "Product not found: " + payInfo.getGoogleProductId();
                Log.e("HYSdk", errorMessage);
                PurchaseErrorReporter.reportPurchaseError(1003, errorMessage, null);
                return;
            }
            // Only the first result is used. Price micros are converted to units, for example
            // 990000 becomes "0.99".
            ProductDetails productDetails = productDetailsList.get(0);
            if (productDetails != null && productDetails.getOneTimePurchaseOfferDetails() != null) {
                payInfo.setOriginalCurrency(productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                payInfo.setOriginalPrice(String.valueOf(productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000.0));
            }
            // Cached so that the lookup in launchBillingFlow finds this product.
            this.mProductDetailsList = productDetailsList;
            launchBillingFlow(activity, payInfo);
        });
    }

    public void payGG(Activity activity, HYPayInfo payInfo) {
        if (!isConnection) {
            // When not connected, the purchase starts only after a reconnect attempt succeeds and
            // runs the runnable.
            reconnectBillingClient(() -> googlePayHandler(activity, payInfo));
        } else {
            googlePayHandler(activity, payInfo);
        }
    }

    private void launchBillingFlow(Activity activity, HYPayInfo payInfo) {
        SdkHolder.state.logDebug("launchBillingFlow:" + payInfo.getGoogleProductId());
        if (activity == null || activity.isFinishing()) {
            Log.e("HYSdk", "Activity is invalid");
            PurchaseErrorReporter.reportPurchaseError(1004, "Activity is invalid", null);
            return;
        }

        // 获取ProductDetails对象
        ProductDetails productDetails = findProductDetails(payInfo.getGoogleProductId());
        if (productDetails == null) {
            String errorMessage = "Product details not found: " + payInfo.getGoogleProductId();
            Log.e("HYSdk", errorMessage);
            PurchaseErrorReporter.reportPurchaseError(1003, errorMessage, null);
            return;
        }

        // 构造ProductDetailsParams
        String accountId = SdkHolder.state.loginResult.getD().getUid() + "|" + payInfo.getServerId() + "|" + payInfo.getRoleId();
        // The order's query id travels in the profile field; confirmOrderWithServer reads it back
        // as order_no and query_id.
        String obfuscatedProfileId = payInfo.getQueryId();
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build());

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(accountId)
                .setObfuscatedProfileId(obfuscatedProfileId)
                .build();

        // 启动支付流程
        BillingResult launchResult = mBillingClient.launchBillingFlow(activity, billingFlowParams);

        if (launchResult.getResponseCode() == 0) {
            SdkHolder.state.logDebug("Launch billing flow success");
        } else {
            String errorMessage = "Launch billing flow failed: " + launchResult.getResponseCode() + " " + launchResult.getDebugMessage();
            Log.e("HYSdk", errorMessage);
            PurchaseErrorReporter.reportPurchaseError(1004, errorMessage, null);
        }
    }

    /**
     * Synchronized because it is called from several async billing callbacks that share mPayInfo.
     */
    private synchronized void confirmOrderWithServer(Purchase purchase, HYPayInfo payInfo, HYSdkCallBack callback) {
        if (payInfo == null)
            payInfo = mPayInfo;

        if (payInfo == null) {
            PurchaseErrorReporter.reportPurchaseError(1004, "PayInfo is null", callback);
            return;
        }
        logPurchaseInfo(purchase);

        HashMap<String, Object> map = new HashMap<>();
        map.put("purchase_token", purchase.getPurchaseToken());
        // Only the first product of the purchase is sent.
        map.put("prop_id", purchase.getProducts().get(0));
        map.put("signature", purchase.getSignature());
        map.put("original", purchase.getOriginalJson());

        String productId = payInfo.getProductId();
        // The gift id is read from the stored init params JSON; an empty or unparsable value
        // leaves g_id null, so no product matches it.
        String initParam = SdkCore.getInstance().roleManager.getPrefs().getString("INIT_PARAM_KEY", "");
        String g_id = null;
        if (!initParam.isEmpty()) {
            try {
                JSONObject initJsonObject = new JSONObject(initParam);
                g_id = initJsonObject.optString("gift_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Gift orders take order_no and query_id from the current mPayInfo. Other purchases use
        // the identifiers stored on the purchase at launch, and those keys are omitted when the
        // purchase carries none.
        if (Objects.equals(productId, g_id)) {
            map.put("order_no", mPayInfo.getQueryId());
            map.put("query_id", mPayInfo.getQueryId());
        } else {
            AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
            if (accountIdentifiers != null) {
                map.put("user_info", accountIdentifiers.getObfuscatedAccountId());
                map.put("order_no", accountIdentifiers.getObfuscatedProfileId());
                map.put("query_id", accountIdentifiers.getObfuscatedProfileId());
            }
        }
        Session.state.notifyGooglePay(HYSdkApplication.getContext(), map, payInfo, (code, message) -> {
            // On code 113 the purchase is consumed and its saved record is removed.
            if (code == 113) {
                consumeAsync(purchase, callback);
                UnverifiedPurchaseStore.removePurchase(HYSdkApplication.getContext(), purchase.getPurchaseToken());
            } else {
                String purchaseToken = purchase.getPurchaseToken();
                // For any other code, a purchase with a saved record is kept unconsumed for a
                // later retry. One without a record is consumed so the product can be bought
                // again. Either way, error 1006 is reported with the server message.
                if (UnverifiedPurchaseStore.loadPurchase(HYSdkApplication.getContext(), purchaseToken) == null) {
                    SdkHolder.state.logDebug("没有记录的消费订单也要消耗掉，否则无法继续购买");
                    consumeAsync(purchase, callback);
                }
                PurchaseErrorReporter.reportPurchaseError(1006, (String) message, callback);
            }
        });
    }

    /**
     * The tracking report runs first, and its failures are only logged so consumption still
     * happens. With no client, nothing is consumed and no callback fires.
     */
    private void consumeAsync(Purchase purchase, HYSdkCallBack callback) {
        try {
            reportPurchase(purchase);
        } catch (Exception e) {
            Log.e("HYSdk", "Report purchase failed: " + e.getMessage());
        }
        if (mBillingClient != null) {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            ConsumeResponseListener consumeResponseListener = (billingResult, purchaseToken) -> {
                // Success calls back with code 3 to the given callback or, when none was given, to
                // the role manager; failure reports error 1005.
                if (billingResult.getResponseCode() == 0) {
                    if (callback != null) {
                        callback.callback(3, "");
                    } else
                        SdkCore.getInstance().roleManager.sendCallback(3, "PAY SUC");
                } else {
                    PurchaseErrorReporter.reportPurchaseError(1005, billingResult.getDebugMessage(), callback);
                }
            };
            mBillingClient.consumeAsync(consumeParams, consumeResponseListener);
        }
    }

    private void logPurchaseInfo(Purchase purchase) {
        SdkHolder.state.logDebug("Purchase Info:");
        SdkHolder.state.logDebug("OrderId: " + purchase.getOrderId());
        SdkHolder.state.logDebug("Products: " + purchase.getProducts());
        SdkHolder.state.logDebug("PurchaseState: " + purchase.getPurchaseState());
        SdkHolder.state.logDebug("PurchaseTime: " + purchase.getPurchaseTime());
        SdkHolder.state.logDebug("Quantity: " + purchase.getQuantity());
        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
        if (accountIdentifiers != null) {
            SdkHolder.state.logDebug("UserInfo: " + accountIdentifiers.getObfuscatedAccountId());
            SdkHolder.state.logDebug("OrderNo: " + accountIdentifiers.getObfuscatedProfileId());
        }
    }

    /**
     * Uses the cached details when they include the purchased product, and otherwise queries them
     * before reporting.
     */
    private void reportPurchase(Purchase purchase) {
        if (mProductDetailsList == null || mProductDetailsList.isEmpty()) {
            queryAndReportProduct(purchase);
            return;
        }
        ProductDetails productDetails = findProductDetails(purchase.getProducts().get(0));
        if (productDetails != null) {
            formatReport(productDetails);
            SdkHolder.state.logDebug("正常上报");
        } else {
            queryAndReportProduct(purchase);
        }
    }


    /**
     * Replaces the cache on success; a failed or empty query reports nothing and raises no error.
     */
    private void queryAndReportProduct(Purchase purchase) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(purchase.getProducts().get(0))
                .setProductType(BillingClient.ProductType.INAPP)
                .build());

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        mBillingClient.queryProductDetailsAsync(params, (billingResult, productDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !productDetailsList.isEmpty()) {
                this.mProductDetailsList = productDetailsList;

                ProductDetails productDetails = findProductDetails(purchase.getProducts().get(0));
                if (productDetails != null) {
                    formatReport(productDetails);
                    SdkHolder.state.logDebug("补充查询上报");
                }
            }
        });
    }

    private void formatReport(ProductDetails productDetails) {
        try {
            // requireNonNull throws when the product has no one-time offer; the catch below then
            // skips all tracking.
            String currency = Objects.requireNonNull(productDetails.getOneTimePurchaseOfferDetails()).getPriceCurrencyCode();
            // Example: 4990000 micros gives a price of 4.99.
            float price = (float) (productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000.0);
            String productId = productDetails.getProductId();
            String initParam = SdkCore.getInstance().roleManager.getPrefs().getString("INIT_PARAM_KEY", "");
            String g_id = null;
            if (!initParam.isEmpty()) {
                try {
                    JSONObject initJsonObject = new JSONObject(initParam);
                    g_id = initJsonObject.optString("gift_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A gift product sends the gift event and clears mGiftPurchase, so the next pay takes
            // the normal route.
            if (Objects.equals(productId, g_id)) {
                EventTrackManager.innerTrackEvent(HYSdkApplication.getContext(), "gift", null);
                mGiftPurchase = null;
            } else {
                HashMap<String, Object> eventValues = new HashMap<>();
                eventValues.put("af_content_id", productDetails.getProductId());
                eventValues.put("af_content_type", "inapp");
                // 价格
                eventValues.put("af_revenue", price);
                // 商品名称
                eventValues.put("items", productDetails.getName());
                // 币种
                eventValues.put("af_currency", currency);
                EventTrackManager.innerTrackEvent(HYSdkApplication.getContext(), "af_purchase", eventValues);
                SdkApi session = Session.state;
                // Removing first means earlier postings of queryTask are dropped before it is
                // scheduled 30000 ms from now.
                session.mainHandler.removeCallbacks(session.queryTask);
                session.mainHandler.postDelayed(session.queryTask, 1000 * 30);
            }
        } catch (Exception e) {
            Log.e("HYSdk", "上报购买事件失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Posts the order to the server's prePay endpoint. On code 112 with an HYPayInfo payload, that
     * payload becomes mPayInfo. Then either the pending gift purchase is confirmed or the Google
     * flow starts. A 112 reply with any other payload does nothing.
     */
    private void payCreateOrder(Activity activity, HYPayInfo payInfo) {
        SdkHolder.state.logDebug("创建订单：" + payInfo.getProductId());
        ResultCallback callback = (code, data) -> {
            if (code == 112) {
                if (data instanceof HYPayInfo) {
                    mPayInfo = (HYPayInfo) data;
                    if (mGiftPurchase != null) {
                        String productId = mPayInfo.getProductId();
                        if (Objects.equals(productId, SdkUtils.getInitParam("gift_id"))) {
                            SdkHolder.state.logDebug("验证预注册奖励订单");
                            confirmOrderWithServer(mGiftPurchase, mPayInfo, null);
                            return;
                        }
                    }
                    payGG(activity, mPayInfo);
                }
            } else {
                PurchaseErrorReporter.reportPurchaseError(1007, "create order failed " + data, null);
            }
        };
        // Without a login result, only a log line is written; the caller gets no callback or
        // error.
        if (SdkHolder.state.loginResult == null) {
            SdkHolder.state.logDebug("hyLoginResult null");
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.putAll(SdkHolder.state.buildCommonParams(activity));
            map.putAll(SdkHolder.state.buildAppParams((Context) activity));
            map.putAll(SdkHolder.state.buildDeviceParams(activity));
            map.put("uid", SdkHolder.state.loginResult.getD().getUid());
            map.put("cp_order_no", payInfo.getCpOrderId());
            map.put("prop_name", payInfo.getProductName());
            map.put("payment_type", "google");
            map.put("prop_id", payInfo.getProductId());
            map.put("attach", payInfo.getCustom());
            map.put("role_id", payInfo.getRoleId());
            map.put("role_name", payInfo.getRoleName());
            map.put("server_id", payInfo.getServerId());
            map.put("server_name", payInfo.getServerName());
            map.put("level", payInfo.getRoleLevel());
            map.put("game_level", payInfo.getGameLevel());
            // Copied from the version_name key of the merged params, so it must follow the putAll
            // calls; it is null when no builder adds that key.
            map.put("game_version", map.get("version_name"));
            // Test orders send 0 and all others send 1.
            map.put("order_env", !payInfo.isTestOrder() ? 1 : 0);
            map.put("token", SdkHolder.state.loginResult.getD().getToken());
            String url = SdkCore.getInstance().roleManager.getServerUrl() + "/v1/Order/prePay";
            HttpClient.getInstance().post(url, map, new PayOrderCallback(callback, payInfo));
        }
    }

    /**
     * Uses the current foreground activity; a missing or finishing one reports error 1001 instead
     * of creating an order.
     */
    private void safePayCreateOrder(HYPayInfo payInfo) {
        Activity activity = HYSdkApplication.getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            payCreateOrder(activity, payInfo);
        } else {
            PurchaseErrorReporter.reportPurchaseError(1001, "pay activity == null", null);
        }
    }


    @Override
    public void payLogin(Activity activity) {

    }

    public void error(String message) {

    }
}
