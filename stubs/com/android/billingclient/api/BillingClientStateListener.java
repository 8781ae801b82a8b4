package com.android.billingclient.api;

/**
 * Stand-in for Play Billing (answers unpaid): the listener told when the client's setup finished.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
}
