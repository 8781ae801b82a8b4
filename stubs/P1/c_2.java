package P1;

import com.android.billingclient.api.BillingResult;

/**
 * Stand-in for Play Billing (answers unpaid): the listener told when the client's setup finished.
 * The client calls d; a listener overrides d, onBillingResult or onSetupFinished, the names its
 * callers use.
 */
public interface c_2 {
    default void d(BillingResult billingResult) {
        onBillingResult(billingResult);
    }

    default void onBillingResult(BillingResult billingResult) {
        onSetupFinished(billingResult);
    }

    default void onSetupFinished(BillingResult billingResult) {
    }
}
