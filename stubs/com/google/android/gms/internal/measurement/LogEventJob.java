package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/**
 * Stand-in for the measurement SDK's log event job: the event (default parameters, then its own)
 * is kept in the SDK's events and handed to every registered listener. kind is kept as given.
 */
public final class LogEventJob implements Runnable {
    private final MeasurementSdk sdk;
    private final String origin;
    private final String name;
    private final Bundle params;
    public final int kind;

    public LogEventJob(MeasurementSdk sdk, String origin, String name, Bundle params, int kind) {
        this.sdk = sdk;
        this.origin = origin;
        this.name = name;
        this.params = params;
        this.kind = kind;
    }

    @Override
    public void run() {
        Bundle merged = new Bundle(sdk.defaultEventParameters);
        if (params != null) {
            merged.putAll(params);
        }
        long now = sdk.clock.currentTimeMillis();
        Bundle event = new Bundle();
        event.putString("origin", origin);
        event.putString("name", name);
        event.putBundle("params", merged);
        event.putLong("timestamp", now);
        sdk.events.add(event);
        EventListenerProxy[] listeners;
        synchronized (sdk.listeners) {
            listeners = sdk.listeners.toArray(new EventListenerProxy[0]);
        }
        for (EventListenerProxy listener : listeners) {
            listener.onEvent(origin, name, merged, now);
        }
    }
}
