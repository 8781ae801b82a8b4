package N0;

/**
 * Stand-in for Firebase Remote Config's settings and their builder (one class: s_2(1) is the
 * builder, s_2() the settings it makes): a is the fetch timeout and b the minimum fetch interval,
 * both in seconds.
 */
public final class s_2 {
    public final int kind;
    public long a = 60L;
    public long b = 43200L;

    public s_2() {
        this(0);
    }

    public s_2(int kind) {
        this.kind = kind;
    }

    /** Sets the minimum fetch interval in seconds. */
    public s_2 a(long seconds) {
        if (seconds < 0) {
            throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. " + seconds + " is an invalid argument");
        }
        this.b = seconds;
        return this;
    }
}
