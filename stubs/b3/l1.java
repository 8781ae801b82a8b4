package b3;

/**
 * Stand-in for the measurement session service: t() thread check, zzj() log, r() its preferences
 * (P: whether the app is in the background), z backgrounded, w the measurement, B the timer.
 */
public final class l1 {
    /** A stored flag. */
    public static final class Flag {
        public boolean value;

        public void a(boolean newValue) {
            value = newValue;
        }
    }

    /** The service's preferences. */
    public static final class Prefs {
        public final Flag P = new Flag();
    }

    /** Engagement timer: a(time, ...) records the time it was stopped; y runs after. */
    public static final class Timer {
        public final Object y = new p1_2();
        public long stoppedAt;

        public void a(long time, boolean force, boolean background) {
            stoppedAt = time;
        }
    }

    private final MeasurementLog log = new MeasurementLog();
    private final Prefs prefs = new Prefs();
    public boolean z;
    public final Object w;
    public final Timer B = new Timer();

    public l1(Object measurement) {
        this.w = measurement;
    }

    public void t() {
    }

    public MeasurementLog zzj() {
        return log;
    }

    public Prefs r() {
        return prefs;
    }
}
