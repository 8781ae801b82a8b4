package com.google.firebase;

import java.util.HashMap;
import java.util.Map;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Stand-in for the default Firebase app: hands out its components by their class. Only
 * Crashlytics is registered.
 */
public final class FirebaseApp {
    private static FirebaseApp defaultApp;
    private final Map<Class<?>, Object> components = new HashMap<>();

    private FirebaseApp() {
        components.put(FirebaseCrashlytics.class, new FirebaseCrashlytics());
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp();
        }
        return defaultApp;
    }

    /** The component registered under the class, or null when none is. */
    public Object get(Class<?> type) {
        return components.get(type);
    }
}
