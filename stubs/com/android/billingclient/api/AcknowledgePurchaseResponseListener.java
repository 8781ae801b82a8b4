package com.android.billingclient.api;

/**
 * Stand-in for Play Billing (answers unpaid): the listener told whether an acknowledgement
 * went through.
 */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
