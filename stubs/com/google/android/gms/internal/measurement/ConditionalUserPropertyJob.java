/*
 * Run stores a copy of params, plus origin and name, in the SDK's conditional user properties.
 */
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/** Stand-in for the measurement SDK's set conditional user property job: keeps the property. */
public final class ConditionalUserPropertyJob implements Runnable {
    private final MeasurementSdk sdk;
    private final String origin;
    private final String name;
    private final Bundle params;
    public final boolean flag;

    public ConditionalUserPropertyJob(MeasurementSdk sdk, String origin, String name, Bundle params, boolean flag) {
        this.sdk = sdk;
        this.origin = origin;
        this.name = name;
        this.params = params;
        this.flag = flag;
    }

    @Override
    public void run() {
        Bundle property = params == null ? new Bundle() : new Bundle(params);
        property.putString("origin", origin);
        property.putString("name", name);
        sdk.conditionalUserProperties.add(property);
    }
}
