package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Stand-in for the measurement SDK's bundle receiver: a caller waits for one answer. */
public final class BundleReceiver {
    private final CountDownLatch answered = new CountDownLatch(1);
    private volatile Bundle answer;

    /** Gives the answer and wakes the waiting caller. */
    public void send(Bundle bundle) {
        answer = bundle;
        answered.countDown();
    }

    /** Waits up to timeoutMillis for the answer; null if none came. */
    public Bundle await(long timeoutMillis) {
        try {
            answered.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return answer;
    }

    /** The value under "r" when it is of the given type, else null. */
    public static Object valueOf(Bundle bundle, Class<?> type) {
        if (bundle == null) {
            return null;
        }
        Object value = bundle.get("r");
        return type.isInstance(value) ? value : null;
    }
}
