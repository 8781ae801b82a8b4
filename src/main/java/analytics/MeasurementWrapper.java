package analytics;

import android.os.Bundle;

import measurement.MeasurementApi;

import com.google.android.gms.internal.measurement.T_2;
import com.google.android.gms.internal.measurement.i0_2;
import com.google.android.gms.internal.measurement.j0_2;
import com.google.android.gms.internal.measurement.l0_2;
import com.google.android.gms.internal.measurement.o0_2;
import com.google.android.gms.internal.measurement.p0_2;
import com.google.android.gms.internal.measurement.r0_2;

import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Adapts the measurement SDK object to MeasurementApi; setters are handed to sdk.e, and getters
 * block the caller until a result arrives or the wait ends.
 */
public final class MeasurementWrapper implements MeasurementApi {
    public final i0_2 measurement;

    public MeasurementWrapper(i0_2 sdk) {
        this.measurement = sdk;
    }

    @Override // measurement.MeasurementApi
    public final int getMaxUserProperties(String origin) {
        return this.measurement.a(origin);
    }

    @Override // measurement.MeasurementApi
    public final void endSession(String name) {
        i0_2 sdk = this.measurement;
        // getClass() throws NullPointerException here if sdk is null, before any work is queued.
        sdk.getClass();
        sdk.e(new o0_2(sdk, name, 0));
    }

    @Override // measurement.MeasurementApi
    public final void setDefaultEventParameters(Bundle bundle) {
        i0_2 sdk = this.measurement;
        sdk.getClass();
        sdk.e(new j0_2(sdk, bundle, 0));
    }

    @Override // measurement.MeasurementApi
    public final void logEvent(String origin, String name, Bundle params) {
        i0_2 sdk = this.measurement;
        sdk.getClass();
        sdk.e(new l0_2(sdk, origin, name, params, 1));
    }

    @Override // measurement.MeasurementApi
    public final List getUserProperties(String origin, String prefix) {
        return this.measurement.c(origin, prefix);
    }

    @Override // measurement.MeasurementApi
    public final void setUserId(String userId) {
        i0_2 sdk = this.measurement;
        sdk.getClass();
        sdk.e(new o0_2(sdk, userId, 1));
    }

    @Override // measurement.MeasurementApi
    public final Map getUserPropertiesMap(String origin, String prefix, boolean includeInternal) {
        return this.measurement.d(origin, prefix, includeInternal);
    }

    @Override // measurement.MeasurementApi
    public final void setConditionalUserProperty(String origin, String name, Bundle params) {
        i0_2 sdk = this.measurement;
        sdk.getClass();
        sdk.e(new r0_2(sdk, origin, name, params, true));
    }

    /**
     * Never fails for lack of an answer: it waits up to 500 on the result, then falls back to a
     * local id.
     */
    @Override // measurement.MeasurementApi
    public final long getEventId() {
        i0_2 sdk = this.measurement;
        sdk.getClass();
        T_2 result = new T_2();
        sdk.e(new p0_2(sdk, result, 3));
        Long eventId = (Long) T_2.x(result.w(500L), Long.class);
        if (eventId != null) {
            return eventId.longValue();
        }
        // No answer in time: fall back to a locally generated id
        long nanoTime = System.nanoTime();
        sdk.b.getClass();
        long currentTimeMillis = System.currentTimeMillis();
        // Mixing the monotonic clock with wall time gives a seed that differs between calls even
        // within one millisecond.
        long seed = nanoTime ^ currentTimeMillis;
        Random random = new Random(seed);
        // Incrementing sdk.f makes each fallback add a new offset; the long sum wraps silently on
        // overflow, so negative ids are possible.
        return random.nextLong() + ++sdk.f;
    }

    @Override // measurement.MeasurementApi
    public final String getAppInstanceId() {
        i0_2 sdk = this.measurement;
        sdk.getClass();
        T_2 result = new T_2();
        sdk.e(new p0_2(sdk, result, 0));
        // Waits 50, a tenth of the other getters, so a slow SDK returns null here sooner.
        return (String) T_2.x(result.w(50L), String.class);
    }

    @Override // measurement.MeasurementApi
    public final String getCurrentScreenName() {
        i0_2 sdk = this.measurement;
        sdk.getClass();
        T_2 result = new T_2();
        sdk.e(new p0_2(sdk, result, 4));
        // Returns null if no answer arrives within the wait.
        return (String) T_2.x(result.w(500L), String.class);
    }

    @Override // measurement.MeasurementApi
    public final String getCurrentScreenClass() {
        i0_2 sdk = this.measurement;
        sdk.getClass();
        T_2 result = new T_2();
        sdk.e(new p0_2(sdk, result, 2));
        return (String) T_2.x(result.w(500L), String.class);
    }

    @Override // measurement.MeasurementApi
    public final String getGmpAppId() {
        i0_2 sdk = this.measurement;
        sdk.getClass();
        T_2 result = new T_2();
        sdk.e(new p0_2(sdk, result, 1));
        return (String) T_2.x(result.w(500L), String.class);
    }
}
