/*
 * Shared billing state: the payment client and the last purchase-query timestamp.
 */
package app;

import app.platform.PayService;

public final class BillingState {
    public static boolean initFlag = false;

    public PayService billingClient;

    public long lastQueryTime;
}
