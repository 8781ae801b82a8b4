package b3;

/** Stand-in for the measurement upload's network state holder (no network here). */
public final class b0_2 {
    public final x1 owner;

    public b0_2(x1 owner) {
        this.owner = owner;
    }
}
