package b3;

/** Stand-in for a measurement flag with a default value; a(override) gives the override or the default. */
public final class v_2 {
    public static final v_2 H0 = new v_2("measurement.session_timer_before_background", Boolean.TRUE);
    public static final v_2 g0 = new v_2("measurement.trigger_uri_retention_millis", 2592000000L);

    public final String name;
    public final Object defaultValue;

    public v_2(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public Object a(Object override) {
        return override != null ? override : defaultValue;
    }
}
