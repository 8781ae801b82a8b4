package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing (answers unpaid): the listener told of purchases a purchase flow
 * made.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
