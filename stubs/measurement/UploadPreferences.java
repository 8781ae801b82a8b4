package measurement;

/** Stand-in for the measurement upload's settings: the first-seen time is 0 until set. */
public final class UploadPreferences extends UploadComponent {
    /** A stored long. */
    public static final class LongPreference {
        private long value;

        public long get() {
            return value;
        }

        public void set(long newValue) {
            value = newValue;
        }
    }

    public final LongPreference firstSeenTime = new LongPreference();

    public UploadPreferences(MeasurementUploader owner) {
        super(owner);
    }
}
