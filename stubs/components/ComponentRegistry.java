package components;

import java.util.HashMap;
import java.util.Map;

import crash.CrashReporter;

/**
 * Stand-in for the Firebase component registry of the default app: hands out the components by
 * their class. Only the crash reporter is registered.
 */
public final class ComponentRegistry {
    private static ComponentRegistry defaultRegistry;
    private final Map<Class<?>, Object> components = new HashMap<>();

    private ComponentRegistry() {
        components.put(CrashReporter.class, new CrashReporter());
    }

    public static synchronized ComponentRegistry getDefault() {
        if (defaultRegistry == null) {
            defaultRegistry = new ComponentRegistry();
        }
        return defaultRegistry;
    }

    /** The component registered under the class, or null when none is. */
    public Object get(Class<?> type) {
        return components.get(type);
    }
}
