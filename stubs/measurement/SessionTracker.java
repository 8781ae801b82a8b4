package measurement;

/**
 * Stand-in for the measurement session tracker: its log, its preferences (whether the app is in the
 * background), whether it was backgrounded, the measurement service and the engagement timer.
 */
public final class SessionTracker {
    /** A stored flag. */
    public static final class Flag {
        public boolean value;

        public void set(boolean newValue) {
            value = newValue;
        }
    }

    /** The service's preferences. */
    public static final class Preferences {
        public final Flag inBackground = new Flag();
    }

    /** Engagement timer: stop(time, ...) records the time it was stopped; endStep runs after. */
    public static final class EngagementTimer {
        public final Object endStep = new TimerEndStep();
        public long stoppedAt;

        public void stop(long time, boolean force, boolean background) {
            stoppedAt = time;
        }
    }

    private final MeasurementLog log = new MeasurementLog();
    private final Preferences preferences = new Preferences();
    public boolean backgrounded;
    public final Object service;
    public final EngagementTimer engagementTimer = new EngagementTimer();

    public SessionTracker(Object service) {
        this.service = service;
    }

    /** Checks that it runs on the worker thread (there is one thread here). */
    public void checkOnWorkerThread() {
    }

    public MeasurementLog log() {
        return log;
    }

    public Preferences preferences() {
        return preferences;
    }
}
