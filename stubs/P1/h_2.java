package P1;

/**
 * Stand-in for Play Billing (answers unpaid): the listener told whether an acknowledgement
 * went through. The client calls d; a listener overrides d or onAcknowledgeResponse.
 */
public interface h_2 {
    default void d(e_2 billingResult) {
        onAcknowledgeResponse(billingResult);
    }

    default void onAcknowledgeResponse(e_2 billingResult) {
    }
}
