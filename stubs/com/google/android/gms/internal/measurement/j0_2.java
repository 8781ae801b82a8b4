package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/**
 * Stand-in for measurement SDK jobs. Kind 0 sets the default event parameters (a Bundle); kind 1
 * registers an event listener proxy (a g0_2) with the service, or with the SDK when it has none.
 */
public final class j0_2 implements Runnable {
    private final i0_2 sdk;
    private final Object value;
    private final int kind;

    public j0_2(i0_2 sdk, Object value, int kind) {
        this.sdk = sdk;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            sdk.defaultEventParameters = value == null ? new Bundle() : new Bundle((Bundle) value);
        } else if (sdk.h != null) {
            try {
                sdk.h.registerOnMeasurementEventListener((g0_2) value);
            } catch (android.os.RemoteException e) {
                android.util.Log.w(sdk.a, "Failed to register event listener", e);
            }
        } else {
            sdk.listeners.add((g0_2) value);
        }
    }
}
