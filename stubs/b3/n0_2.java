package b3;

/**
 * Stand-in for the measurement service: C its config, H its trigger storage, L the trigger
 * registrar (a Runnable), E its log. b, c and d check that a part is there.
 */
public final class n0_2 {
    /** Feature config: H() whether the service runs as a remote package, E(app, flag) a flag's value. */
    public static final class Config {
        public boolean remote;

        public boolean H() {
            return remote;
        }

        public boolean E(String appId, v_2 flag) {
            return Boolean.TRUE.equals(flag.a(null));
        }
    }

    /** Trigger storage: B0() is 1 when the app may register triggers. */
    public static final class Storage {
        public long eligibility;

        public void t() {
        }

        public long B0() {
            return eligibility;
        }
    }

    public final Config C = new Config();
    public final Storage H = new Storage();
    public final Runnable L;
    public final MeasurementLog E = new MeasurementLog();

    public n0_2(Runnable registrar) {
        this.L = registrar;
    }

    private static void check(Object part) {
        if (part == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void b(Object storage) {
        check(storage);
    }

    public static void c(Object registrar) {
        check(registrar);
    }

    public static void d(Object log) {
        check(log);
    }
}
