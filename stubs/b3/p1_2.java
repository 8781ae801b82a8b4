package b3;

/** Stand-in for the measurement engagement timer's end step: a() records that it ran. */
public final class p1_2 {
    public int runs;

    public void a() {
        runs++;
    }
}
