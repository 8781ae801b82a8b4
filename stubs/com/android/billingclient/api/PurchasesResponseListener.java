package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing (answers unpaid): the listener given the owned purchases of a query.
 */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
