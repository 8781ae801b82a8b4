package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Play services measurement SDK: keeps everything in memory (no service, no
 * network). Jobs handed to execute(Runnable) run one after another on its own thread. The remote
 * service is none here, so registrations are queued.
 */
public class MeasurementSdk {
    /** The measurement service a listener can be registered with directly. */
    public interface Service {
        void registerOnMeasurementEventListener(EventListenerProxy listener) throws RemoteException;
    }

    /** Wall clock. */
    public interface Clock {
        long currentTimeMillis();
    }

    public final String tag = "FA";
    public final Clock clock = System::currentTimeMillis;
    /** Registered listeners as (listener, proxy) pairs. */
    public final ArrayList listenerPairs = new ArrayList();
    /** Count of locally made event ids. */
    public int localEventIdCount;
    public Service service;

    public final String gmpAppId;
    public final String appInstanceId = UUID.randomUUID().toString();
    public volatile String currentScreenName;
    public volatile String currentScreenClass;
    public volatile String userId;
    public volatile Bundle defaultEventParameters = new Bundle();
    public final List<Bundle> events = Collections.synchronizedList(new ArrayList<>());
    public final List<String> endedSessions = Collections.synchronizedList(new ArrayList<>());
    public final List<Bundle> conditionalUserProperties = Collections.synchronizedList(new ArrayList<>());
    public final List<EventListenerProxy> listeners = Collections.synchronizedList(new ArrayList<>());
    final AtomicLong nextEventId = new AtomicLong(System.currentTimeMillis());

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public MeasurementSdk(String gmpAppId) {
        this.gmpAppId = gmpAppId;
    }

    /** Runs a job on the SDK's thread. */
    public void execute(Runnable job) {
        worker.execute(job);
    }

    /** The most user properties one origin may set. */
    public int getMaxUserProperties(String origin) {
        return 25;
    }

    /** Conditional user properties set by origin whose name starts with prefix. */
    public List getUserProperties(String origin, String prefix) {
        List<Bundle> result = new ArrayList<>();
        synchronized (conditionalUserProperties) {
            for (Bundle property : conditionalUserProperties) {
                if (matches(property, origin, prefix)) {
                    result.add(new Bundle(property));
                }
            }
        }
        return result;
    }

    /** Name to value of the user properties set by origin whose name starts with prefix. */
    public Map getUserPropertiesMap(String origin, String prefix, boolean includeInternal) {
        Map<String, Object> result = new HashMap<>();
        synchronized (conditionalUserProperties) {
            for (Bundle property : conditionalUserProperties) {
                String name = property.getString("name");
                if (matches(property, origin, prefix) && (includeInternal || !name.startsWith("_"))) {
                    result.put(name, property.get("value"));
                }
            }
        }
        return result;
    }

    private static boolean matches(Bundle property, String origin, String prefix) {
        String name = property.getString("name", "");
        return (origin == null || origin.equals(property.getString("origin")))
                && (prefix == null || name.startsWith(prefix));
    }
}
