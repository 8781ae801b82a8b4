package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import listeners.EventListener;

/** Stand-in for the measurement SDK's event listener proxy: hands each event to the listener. */
public final class g0_2 {
    public final EventListener listener;

    public g0_2(EventListener listener) {
        this.listener = listener;
    }

    public void onEvent(String origin, String name, Bundle params, long timestampMillis) {
        listener.onEvent(origin, name, params, timestampMillis);
    }
}
