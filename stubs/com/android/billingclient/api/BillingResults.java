package com.android.billingclient.api;

/** Stand-in for Play Billing's result constants: the service timeout result. */
public final class BillingResults {
    private BillingResults() {
    }

    public static final BillingResult SERVICE_TIMEOUT =
        new BillingResult(BillingClient.BillingResponseCode.SERVICE_TIMEOUT);
}
