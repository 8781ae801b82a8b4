package P1;

import com.android.billingclient.api.BillingResult;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Stand-in for Play Billing (answers unpaid): the listener given the owned purchases of a query.
 * The client calls c; a listener overrides c or onPurchasesResponse.
 */
public interface f_2 {
    default void c(BillingResult billingResult, List<Purchase> purchases) {
        onPurchasesResponse(billingResult, purchases);
    }

    default void onPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
    }
}
