package P1;

/** Stand-in for Play Billing's result constants: m is the service timeout result (code -3). */
public final class o_2 {
    private o_2() {
    }

    public static final e_2 m = new e_2(-3);
}
