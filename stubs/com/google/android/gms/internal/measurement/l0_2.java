package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/**
 * Stand-in for the measurement SDK's log event job: the event (default parameters, then its own)
 * is kept in the SDK's events and handed to every registered listener. kind is kept as given.
 */
public final class l0_2 implements Runnable {
    private final i0_2 sdk;
    private final String origin;
    private final String name;
    private final Bundle params;
    public final int kind;

    public l0_2(i0_2 sdk, String origin, String name, Bundle params, int kind) {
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
        long now = sdk.b.currentTimeMillis();
        Bundle event = new Bundle();
        event.putString("origin", origin);
        event.putString("name", name);
        event.putBundle("params", merged);
        event.putLong("timestamp", now);
        sdk.events.add(event);
        g0_2[] listeners;
        synchronized (sdk.listeners) {
            listeners = sdk.listeners.toArray(new g0_2[0]);
        }
        for (g0_2 listener : listeners) {
            listener.onEvent(origin, name, merged, now);
        }
    }
}
