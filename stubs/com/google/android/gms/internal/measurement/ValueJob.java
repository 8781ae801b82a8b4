package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/**
 * Stand-in for measurement SDK jobs. Kind 0 sets the default event parameters (a Bundle); kind 1
 * registers an event listener proxy (an EventListenerProxy) with the service, or with the SDK when it has none.
 */
public final class ValueJob implements Runnable {
    private final MeasurementSdk sdk;
    private final Object value;
    private final int kind;

    public ValueJob(MeasurementSdk sdk, Object value, int kind) {
        this.sdk = sdk;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            sdk.defaultEventParameters = value == null ? new Bundle() : new Bundle((Bundle) value);
        } else if (sdk.service != null) {
            try {
                sdk.service.registerOnMeasurementEventListener((EventListenerProxy) value);
            } catch (android.os.RemoteException e) {
                android.util.Log.w(sdk.tag, "Failed to register event listener", e);
            }
        } else {
            sdk.listeners.add((EventListenerProxy) value);
        }
    }
}
