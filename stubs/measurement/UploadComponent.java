package measurement;

/**
 * Stand-in for a measurement upload component: initialize() initializes it once and counts it on
 * its owner. Some are made with a kind.
 */
public class UploadComponent {
    public final MeasurementUploader owner;
    public final int kind;
    public boolean initialized;

    public UploadComponent(MeasurementUploader owner) {
        this(owner, 0);
    }

    public UploadComponent(MeasurementUploader owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        initialized = true;
        owner.initializedCount++;
    }

    /** Checks that it runs on the worker thread (there is one thread here). */
    public void checkOnWorkerThread() {
    }

    /** Checks that it is initialized. */
    public void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public MeasurementLog log() {
        return owner.log();
    }
}
