package b3;

/**
 * Stand-in for the measurement uploader: holds its components (y store, E settings, B, D, A, z
 * scheduler, G network state), counts initialized components (N) against the expected count (O),
 * and z() starts it.
 */
public final class x1 {
    /** Main thread check. */
    public static final class ThreadCheck {
        public void t() {
        }
    }

    /** Upload settings: z is the source they are read from. */
    public static final class Config {
        public Object z;
    }

    public final Object w;
    public final Config config = new Config();
    private final ThreadCheck threadCheck = new ThreadCheck();
    private final MeasurementLog log = new MeasurementLog();
    public b0_2 G;
    public i_2 y;
    public j1_2 E;
    public G1_2 B;
    public S_2 D;
    public s1_2 A;
    public W_2 z;
    public int N;
    public int O = 5;
    public boolean I;
    public boolean started;

    public x1(Object source) {
        this.w = source;
    }

    public ThreadCheck zzl() {
        return threadCheck;
    }

    public MeasurementLog zzj() {
        return log;
    }

    public Config K() {
        return config;
    }

    /** Checks that a component is there. */
    public static void k(Object component) {
        if (component == null) {
            throw new IllegalStateException("Upload component not created");
        }
    }

    public void z() {
        started = true;
    }
}
