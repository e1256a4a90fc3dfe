/*
 * Receives Play Billing purchase updates for the client built by GpayHelper, which passes itself
 * in at construction. Each update reopens pay's one-at-a-time guard and then branches on the
 * response code. Success passes purchases to the helper, a cancel is sent to the game, an owned
 * item triggers a purchase query, and any other code is reported as an error.
 */
package com.hy.gpay;

import app.BillingState;
import app.SdkCore;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import core.PurchaseErrorReporter;
import core.SdkHolder;

import java.util.List;

public final class PurchaseListener implements PurchasesUpdatedListener {
    public final GpayHelper payHelper;

    public PurchaseListener(GpayHelper helper) {
        this.payHelper = helper;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        SdkHolder.state.logDebug("Purchase update received: " + billingResult.getResponseCode());
        // Reset on every update, whatever the code, so the next pay call is no longer blocked.
        BillingState.initFlag = false;
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                if (purchases != null && !purchases.isEmpty()) {
                    this.payHelper.handleSuccessfulPurchases(purchases);
                } else {
                    PurchaseErrorReporter.reportPurchaseError(1004,"Purchase list is empty",null);
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                SdkCore.getInstance().roleManager.sendCallback(-6,"User canceled");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                // Runs a purchase query with the current pay info, which confirms and consumes
                // outstanding purchases so the item can be bought again.
                this.payHelper.queryPurchases(this.payHelper.mPayInfo);
                break;
            default:
                // The library's response code is passed on as the error code.
                PurchaseErrorReporter.reportPurchaseError(billingResult.getResponseCode(), billingResult.getDebugMessage(), null);
                break;
        }

    }
}
