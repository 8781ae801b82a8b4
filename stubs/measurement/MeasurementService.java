package measurement;

/**
 * Stand-in for the measurement service: its config, its trigger storage, the trigger registrar (a
 * Runnable) and its log. checkCreated checks that a part is there.
 */
public final class MeasurementService {
    /** Feature config: whether the service runs as a remote package, and a flag's value. */
    public static final class Config {
        public boolean remote;

        public boolean runsRemotely() {
            return remote;
        }

        public boolean isEnabled(String appId, MeasurementFlag flag) {
            return Boolean.TRUE.equals(flag.get(null));
        }
    }

    /** Trigger storage: triggerEligibility() is 1 when the app may register triggers. */
    public static final class TriggerStorage {
        public long eligibility;

        /** Checks that it runs on the worker thread (there is one thread here). */
        public void checkOnWorkerThread() {
        }

        public long triggerEligibility() {
            return eligibility;
        }
    }

    public final Config config = new Config();
    public final TriggerStorage triggerStorage = new TriggerStorage();
    public final Runnable triggerRegistrar;
    public final MeasurementLog log = new MeasurementLog();

    public MeasurementService(Runnable registrar) {
        this.triggerRegistrar = registrar;
    }

    public static void checkCreated(Object part) {
        if (part == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
