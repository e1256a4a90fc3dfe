/*
 * Keeps a GpayHelper's connection flag and retry count in step with the Play Billing service. A
 * successful setup marks it connected, resets retryCount and runs the pending action once. A
 * disconnect or a failed setup passes the same action to reconnectBillingClient, so the action is
 * kept across reconnect attempts.
 */
package com.hy.gpay;

import android.util.Log;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

public final class BillingReconnectListener implements BillingClientStateListener {
    public final GpayHelper helper;
    public final Runnable retryAction;

    public BillingReconnectListener(GpayHelper gpayHelper, Runnable runnable) {
        this.helper = gpayHelper;
        this.retryAction = runnable;
    }

    @Override // com.android.billingclient.api.BillingClientStateListener
    public final void onBillingServiceDisconnected() {
        this.helper.isConnection = false;
        Log.e("HYSdk", "Billing service disconnected");
        this.helper.reconnectBillingClient(this.retryAction);
    }

    @Override // com.android.billingclient.api.BillingClientStateListener
    public final void onBillingSetupFinished(BillingResult result) {
        // 0 is the Billing library's OK code. Any other code leaves isConnection unchanged and
        // starts another reconnect.
        if (result.getResponseCode() == 0) {
            this.helper.isConnection = true;
            this.helper.retryCount = 0;
            Runnable runnable = this.retryAction;
            if (runnable != null) {
                runnable.run();
                return;
            }
            return;
        }
        Log.e("HYSdk", "Billing setup failed: " + result.getDebugMessage());
        this.helper.reconnectBillingClient(this.retryAction);
    }
}
