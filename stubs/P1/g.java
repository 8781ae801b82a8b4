package P1;

import com.android.billingclient.api.BillingResult;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Stand-in for Play Billing (answers unpaid): the listener told of purchases a purchase flow
 * made. The client calls b; a listener overrides b or onPurchasesUpdated.
 */
public interface g {
    default void b(BillingResult billingResult, List<Purchase> purchases) {
        onPurchasesUpdated(billingResult, purchases);
    }

    default void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    }
}
