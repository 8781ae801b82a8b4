package b3;

/** Stand-in for the measurement's "went to background" job: y holds the service (y.y), x and w the times. */
public final class o1_2 {
    /** Holds the service. */
    public static final class Holder {
        public Object y;
    }

    public final Holder y = new Holder();
    public final long x;
    public final long w;

    public o1_2(l1 service, long elapsedTime, long wallTime) {
        this.y.y = service;
        this.x = elapsedTime;
        this.w = wallTime;
    }
}
