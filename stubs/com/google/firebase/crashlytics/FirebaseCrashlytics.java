package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Firebase Crashlytics: keeps each recorded exception in a list a test can read and
 * writes it to the log; nothing is sent anywhere.
 */
public final class FirebaseCrashlytics {
    /** The recorded exceptions, oldest first. */
    public static final List<Throwable> recorded = Collections.synchronizedList(new ArrayList<>());

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w("FirebaseCrashlytics", "recordException called with null");
            return;
        }
        recorded.add(throwable);
        Log.w("FirebaseCrashlytics", "recorded exception", throwable);
    }
}
