package measurement;

/**
 * Stand-in for the measurement uploader: holds its components (the store, the preferences, three
 * more, the job scheduler and the network state), counts initialized components against the
 * expected count, and start() starts it.
 */
public final class MeasurementUploader {
    /** Worker thread check. */
    public static final class Worker {
        public void checkOnWorkerThread() {
        }
    }

    /** Upload settings: source is what they are read from. */
    public static final class Config {
        public Object source;
    }

    public final Object configSource;
    private final Config config = new Config();
    private final Worker worker = new Worker();
    private final MeasurementLog log = new MeasurementLog();
    public NetworkState networkState;
    public UploadStore store;
    public UploadPreferences preferences;
    public UploadComponent thirdComponent;
    public UploadComponent fourthComponent;
    public UploadComponent fifthComponent;
    public UploadJobScheduler jobScheduler;
    public int initializedCount;
    public int expectedCount = 5;
    public boolean initialized;
    public boolean started;

    public MeasurementUploader(Object configSource) {
        this.configSource = configSource;
    }

    public Worker worker() {
        return worker;
    }

    public MeasurementLog log() {
        return log;
    }

    public Config config() {
        return config;
    }

    /** Checks that a component is there. */
    public static void checkCreated(Object component) {
        if (component == null) {
            throw new IllegalStateException("Upload component not created");
        }
    }

    public void start() {
        started = true;
    }
}
