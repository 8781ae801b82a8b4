package measurement;

/**
 * Stand-in for the measurement's "went to background" job: its holder holds the session tracker,
 * and it carries the elapsed and wall-clock times.
 */
public final class AppBackgroundedJob {
    /** Holds the session tracker. */
    public static final class Holder {
        public Object tracker;
    }

    public final Holder holder = new Holder();
    public final long elapsedTime;
    public final long wallTime;

    public AppBackgroundedJob(SessionTracker tracker, long elapsedTime, long wallTime) {
        this.holder.tracker = tracker;
        this.elapsedTime = elapsedTime;
        this.wallTime = wallTime;
    }
}
