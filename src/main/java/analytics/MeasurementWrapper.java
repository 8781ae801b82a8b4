/*
 * Writes are packed into job objects (NameJob, ValueJob, LogEventJob, ConditionalUserPropertyJob)
 * and passed to sdk.execute, with a trailing int or boolean separating calls that share a job
 * class. Reads of ids and screen data queue a GetterJob that carries a BundleReceiver and an int
 * selector, wait on that receiver, and convert its value with BundleReceiver.valueOf. The
 * user-property reads and getMaxUserProperties call the SDK directly instead. Only getEventId
 * substitutes a local value when no answer arrives; the other getters return whatever valueOf
 * yields, which may be null.
 */
package analytics;

import android.os.Bundle;

import measurement.MeasurementApi;

import com.google.android.gms.internal.measurement.BundleReceiver;
import com.google.android.gms.internal.measurement.MeasurementSdk;
import com.google.android.gms.internal.measurement.ValueJob;
import com.google.android.gms.internal.measurement.LogEventJob;
import com.google.android.gms.internal.measurement.NameJob;
import com.google.android.gms.internal.measurement.GetterJob;
import com.google.android.gms.internal.measurement.ConditionalUserPropertyJob;

import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Adapts the measurement SDK object to MeasurementApi; setters are handed to sdk.execute, and getters
 * block the caller until a result arrives or the wait ends.
 */
public final class MeasurementWrapper implements MeasurementApi {
    /**
     * Every method works on this one SDK instance, and getEventId also advances its
     * localEventIdCount field.
     */
    public final MeasurementSdk measurement;

    public MeasurementWrapper(MeasurementSdk sdk) {
        this.measurement = sdk;
    }

    @Override // measurement.MeasurementApi
    public final int getMaxUserProperties(String origin) {
        // Answered directly by the SDK, with no job and no wait, unlike the GetterJob-based reads
        // below.
        return this.measurement.getMaxUserProperties(origin);
    }

    @Override // measurement.MeasurementApi
    public final void endSession(String name) {
        MeasurementSdk sdk = this.measurement;
        // getClass() only forces a NullPointerException here when measurement is null, before any
        // job is built.
        sdk.getClass();
        // The trailing int is the only thing separating this call from setUserId, which builds the
        // same NameJob with 1.
        sdk.execute(new NameJob(sdk, name, 0));
    }

    @Override // measurement.MeasurementApi
    public final void setDefaultEventParameters(Bundle bundle) {
        MeasurementSdk sdk = this.measurement;
        sdk.getClass();
        sdk.execute(new ValueJob(sdk, bundle, 0));
    }

    @Override // measurement.MeasurementApi
    public final void logEvent(String origin, String name, Bundle params) {
        MeasurementSdk sdk = this.measurement;
        sdk.getClass();
        sdk.execute(new LogEventJob(sdk, origin, name, params, 1));
    }

    @Override // measurement.MeasurementApi
    public final List getUserProperties(String origin, String prefix) {
        return this.measurement.getUserProperties(origin, prefix);
    }

    @Override // measurement.MeasurementApi
    public final void setUserId(String userId) {
        MeasurementSdk sdk = this.measurement;
        sdk.getClass();
        sdk.execute(new NameJob(sdk, userId, 1));
    }

    @Override // measurement.MeasurementApi
    public final Map getUserPropertiesMap(String origin, String prefix, boolean includeInternal) {
        return this.measurement.getUserPropertiesMap(origin, prefix, includeInternal);
    }

    @Override // measurement.MeasurementApi
    public final void setConditionalUserProperty(String origin, String name, Bundle params) {
        MeasurementSdk sdk = this.measurement;
        sdk.getClass();
        sdk.execute(new ConditionalUserPropertyJob(sdk, origin, name, params, true));
    }

    @Override // measurement.MeasurementApi
    public final long getEventId() {
        MeasurementSdk sdk = this.measurement;
        sdk.getClass();
        // The same receiver is passed into the job and then awaited here, which ties the reply to
        // this call.
        BundleReceiver result = new BundleReceiver();
        sdk.execute(new GetterJob(sdk, result, 3));
        // Waits up to 500 ms; whenever valueOf yields null, the method falls through to the local
        // id below.
        Long eventId = (Long) BundleReceiver.valueOf(result.await(500L), Long.class);
        if (eventId != null) {
            return eventId.longValue();
        }
        // No answer in time: fall back to a locally generated id
        long nanoTime = System.nanoTime();
        // This only null-checks the SDK clock; the time itself comes from System.currentTimeMillis
        // on the next line.
        sdk.clock.getClass();
        long currentTimeMillis = System.currentTimeMillis();
        // XOR-ing the nanosecond counter into wall time varies the seed between calls made within
        // the same millisecond.
        long seed = nanoTime ^ currentTimeMillis;
        Random random = new Random(seed);
        // Incrementing sdk.localEventIdCount makes each fallback add a new offset; the long sum wraps silently on
        // overflow, so negative ids are possible.
        return random.nextLong() + ++sdk.localEventIdCount;
    }

    @Override // measurement.MeasurementApi
    public final String getAppInstanceId() {
        MeasurementSdk sdk = this.measurement;
        sdk.getClass();
        BundleReceiver result = new BundleReceiver();
        sdk.execute(new GetterJob(sdk, result, 0));
        // Waits only 50 ms, a tenth of the other getters, and has no fallback, so the caller gets
        // null if nothing usable arrives.
        return (String) BundleReceiver.valueOf(result.await(50L), String.class);
    }

    @Override // measurement.MeasurementApi
    public final String getCurrentScreenName() {
        MeasurementSdk sdk = this.measurement;
        sdk.getClass();
        BundleReceiver result = new BundleReceiver();
        sdk.execute(new GetterJob(sdk, result, 4));
        return (String) BundleReceiver.valueOf(result.await(500L), String.class);
    }

    @Override // measurement.MeasurementApi
    public final String getCurrentScreenClass() {
        MeasurementSdk sdk = this.measurement;
        sdk.getClass();
        BundleReceiver result = new BundleReceiver();
        sdk.execute(new GetterJob(sdk, result, 2));
        return (String) BundleReceiver.valueOf(result.await(500L), String.class);
    }

    @Override // measurement.MeasurementApi
    public final String getGmpAppId() {
        MeasurementSdk sdk = this.measurement;
        sdk.getClass();
        BundleReceiver result = new BundleReceiver();
        sdk.execute(new GetterJob(sdk, result, 1));
        return (String) BundleReceiver.valueOf(result.await(500L), String.class);
    }
}
