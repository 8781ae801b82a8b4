package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/**
 * Stand-in for the measurement SDK's getter jobs: answers the receiver with the value under "r".
 * Kind 0 app instance ID, 1 Google app ID, 2 current screen class, 3 a new event ID, 4 current
 * screen name.
 */
public final class GetterJob implements Runnable {
    private final MeasurementSdk sdk;
    private final BundleReceiver receiver;
    private final int kind;

    public GetterJob(MeasurementSdk sdk, BundleReceiver receiver, int kind) {
        this.sdk = sdk;
        this.receiver = receiver;
        this.kind = kind;
    }

    @Override
    public void run() {
        Bundle answer = new Bundle();
        switch (kind) {
            case 0: answer.putString("r", sdk.appInstanceId); break;
            case 1: answer.putString("r", sdk.gmpAppId); break;
            case 2: answer.putString("r", sdk.currentScreenClass); break;
            case 3: answer.putLong("r", sdk.nextEventId.incrementAndGet()); break;
            default: answer.putString("r", sdk.currentScreenName); break;
        }
        receiver.send(answer);
    }
}
