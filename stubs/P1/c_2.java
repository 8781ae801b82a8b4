package P1;

/**
 * Stand-in for Play Billing (answers unpaid): the listener told when the client's setup finished.
 * The client calls d; a listener overrides d, onBillingResult or onSetupFinished, the names its
 * callers use.
 */
public interface c_2 {
    default void d(e_2 billingResult) {
        onBillingResult(billingResult);
    }

    default void onBillingResult(e_2 billingResult) {
        onSetupFinished(billingResult);
    }

    default void onSetupFinished(e_2 billingResult) {
    }
}
