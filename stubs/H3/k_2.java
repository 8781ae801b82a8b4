package H3;

/**
 * Stand-in for Play Billing (answers unpaid): the parameters of an acknowledgement, made as
 * k_2(3); x is the purchase token to acknowledge.
 */
public final class k_2 {
    public final int kind;
    public String x;

    public k_2(int kind) {
        this.kind = kind;
    }
}
