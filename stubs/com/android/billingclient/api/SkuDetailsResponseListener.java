package com.android.billingclient.api;

import java.util.ArrayList;

/**
 * Stand-in for Play Billing (answers unpaid): the listener given the product details of a query.
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, ArrayList<SkuDetails> skuDetailsList);
}
