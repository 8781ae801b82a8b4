package P1;

import com.android.billingclient.api.BillingResult;

/**
 * Stand-in for Play Billing (answers unpaid): the listener told whether an acknowledgement
 * went through. The client calls d; a listener overrides d or onAcknowledgeResponse.
 */
public interface h_2 {
    default void d(BillingResult billingResult) {
        onAcknowledgeResponse(billingResult);
    }

    default void onAcknowledgeResponse(BillingResult billingResult) {
    }
}
