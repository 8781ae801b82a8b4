package measurement;

/** Stand-in for a measurement flag with a default value; get(override) gives the override or the default. */
public final class MeasurementFlag {
    public static final MeasurementFlag SESSION_TIMER_BEFORE_BACKGROUND =
            new MeasurementFlag("measurement.session_timer_before_background", Boolean.TRUE);
    public static final MeasurementFlag TRIGGER_URI_RETENTION_MILLIS =
            new MeasurementFlag("measurement.trigger_uri_retention_millis", 2592000000L);

    public final String name;
    public final Object defaultValue;

    public MeasurementFlag(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public Object get(Object override) {
        return override != null ? override : defaultValue;
    }
}
