package com.google.android.gms.internal.measurement;

/** Stand-in for measurement SDK jobs on one name: kind 0 ends the named session, kind 1 sets the user ID. */
public final class NameJob implements Runnable {
    private final MeasurementSdk sdk;
    private final String value;
    private final int kind;

    public NameJob(MeasurementSdk sdk, String value, int kind) {
        this.sdk = sdk;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            sdk.endedSessions.add(value);
        } else {
            sdk.userId = value;
        }
    }
}
