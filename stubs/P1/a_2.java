package P1;

import com.android.billingclient.api.BillingResult;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

/**
 * Stand-in for Play Billing (answers unpaid): the listener given the product details of a query.
 * The client calls a; a listener overrides a or onSkuDetailsResponse.
 */
public interface a_2 {
    default void a(BillingResult billingResult, ArrayList<SkuDetails> skuDetailsList) {
        onSkuDetailsResponse(billingResult, skuDetailsList);
    }

    default void onSkuDetailsResponse(BillingResult billingResult, ArrayList<SkuDetails> skuDetailsList) {
    }
}
