package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import listeners.EventListener;

/** Stand-in for the measurement SDK's event listener proxy: hands each event to the listener. */
public final class EventListenerProxy {
    public final EventListener listener;

    public EventListenerProxy(EventListener listener) {
        this.listener = listener;
    }

    public void onEvent(String origin, String name, Bundle params, long timestampMillis) {
        listener.onEvent(origin, name, params, timestampMillis);
    }
}
