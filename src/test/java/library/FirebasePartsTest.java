/*
 * Tests AppHelper kinds that bridge Firebase and Play services pieces. They cover analytics events
 * turned into crash breadcrumbs (7) or app events (8), session settings from manifest metadata
 * (21), the app set ID fallback (9), listener registration (10), and builders of upload processors
 * and session transports (15, 16, 19). MeasurementWrapper is checked against a MeasurementSdk, and
 * SwitchRunnable mode 12 against AppSetIdStore. Work handed to an executor is awaited with drain()
 * before its results are read.
 */
package library;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import app.callbacks.SubscriptionQuery;
import com.google.android.gms.internal.measurement.MeasurementSdk;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import analytics.MeasurementWrapper;
import app.core.AppHelper;
import app.dispatch.SwitchRunnable;
import appset.AppSetIdClient;
import appset.AppSetIdStore;
import crashlytics.BreadcrumbHandler;
import crashlytics.CrashCore;
import crashlytics.LogController;
import com.google.android.datatransport.Transport;
import com.google.android.datatransport.TransportFactory;
import factories.UploaderFactory;
import flows.SettingsFlow;
import listeners.EventListener;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.inject.Provider;
import sessions.SessionEvent;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import upload.UploadTask;

/** The app's Firebase and Play services parts, through AppHelper, MeasurementWrapper, SwitchRunnable 12. */
@RunWith(RobolectricTestRunner.class)
public class FirebasePartsTest {

    /**
     * Shutdown lets already queued tasks finish; the test fails if they take more than 5 s.
     */
    private static void drain(ExecutorService worker) throws InterruptedException {
        worker.shutdown();
        assertTrue(worker.awaitTermination(5, TimeUnit.SECONDS));
    }

    @Test
    public void analyticsEventsBecomeBreadcrumbLinesOnceAReceiverIsSet() throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        LogController log = new LogController(worker);
        AppHelper crumbs = new AppHelper(7);
        Bundle params = new Bundle();
        params.putInt("value", 3);
        // Logged before any receiver is set, this event is dropped and leaves no line.
        crumbs.logEvent("dropped", params);
        crumbs.setReceiver(new BreadcrumbHandler(new CrashCore(System.currentTimeMillis(), log)));
        crumbs.logEvent("purchase", params);
        Bundle bad = new Bundle();
        bad.putDouble("value", Double.NaN);
        // An event holding a NaN value writes no line either, so only the purchase event shows up.
        crumbs.logEvent("skipped", bad);
        // Breadcrumb lines are written on the LogController's worker, so it is drained before
        // log.lines is read.
        drain(worker);
        assertEquals(List.of("$A$:{\"name\":\"purchase\",\"parameters\":{\"value\":3}}"), log.lines);

        List<String> logged = new ArrayList<>();
        // Kind 8 sends the bundle as event "_ae" under origin "clx".
        new AppHelper((AnalyticsConnector) (origin, name, p) -> logged.add(origin + "/" + name), 8).logAppEvent(params);
        assertEquals(List.of("clx/_ae"), logged);
    }

    @Test
    public void sessionSettingsComeFromManifestMetadataAndAbsentKeysAreNull() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppHelper none = new AppHelper(app, 21);
        // Without manifest metadata, every setting reads as null rather than as a default.
        assertNull(none.isSessionEnabled());
        assertNull(none.getSessionSamplingRate());
        assertNull(none.getSettingsFlow());

        Bundle meta = new Bundle();
        meta.putBoolean("firebase_sessions_enabled", false);
        meta.putInt("firebase_sessions_sessions_restart_timeout", 1800);
        // The metadata is placed on the shadow package info so that the second helper finds it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        AppHelper set = new AppHelper(app, 21);
        assertEquals(Boolean.FALSE, set.isSessionEnabled());
        // Only keys present in the metadata get values, so the sampling rate stays null.
        assertNull(set.getSessionSamplingRate());
        SettingsFlow flow = set.getSettingsFlow();
        Method timeout = null;
        // The getter is found by prefix because Kotlin adds a suffix to the name of a function
        // returning Duration, a value class passed as a long.
        for (Method m : SettingsFlow.class.getMethods()) {
            if (m.getName().startsWith("getSessionRestartTimeout")) timeout = m;
        }
        Object raw = timeout.invoke(flow);
        // The 1800 from the metadata comes back as 30 minutes, which Duration prints as "30m".
        assertEquals("30m", kotlin.time.Duration.class.getMethod("toString-impl", long.class).invoke(null, raw));
    }

    @Test
    public void appSetIdFallsBackToTheLocalIdWhichExpiresAfter390Days() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        AppHelper fallback = new AppHelper(new SubscriptionQuery(new AppSetIdClient(app, executor), 0), 9);

        // Status 43001 makes the helper fall back to a locally created ID kept in the
        // app_set_id_storage preferences. The executor is drained because that ID is produced on
        // it.
        Task<Object> local = (Task<Object>) fallback.then(Tasks.forException(new ApiException(new Status(43001))));
        drain(executor);
        SharedPreferences store = app.getSharedPreferences("app_set_id_storage", 0);
        assertEquals(store.getString("app_set_id", null), local.getResult());
        assertNotNull(local.getResult());
        Task<Object> internal = (Task<Object>) fallback.then(Tasks.forException(new ApiException(new Status(43000))));
        // Status 43000 becomes a failed task with a fixed internal-error message.
        assertEquals("Failed to get app set ID due to an internal error. Please try again later.",
                internal.getException().getMessage());
        Task<Object> other = Tasks.forException(new ApiException(new Status(8)));
        // Status 8 is not handled, and the helper returns that very task unchanged.
        assertSame(other, fallback.then(other));

        AppSetIdStore expiry = new AppSetIdStore(app);
        // Mode 12 keeps an ID whose last use is recent.
        new SwitchRunnable(expiry, 12).run();
        assertTrue(store.contains("app_set_id"));
        // A last use 391 days back (391 × 86,400,000 = 33,782,400,000 ms) makes mode 12 remove the
        // ID together with its timestamp.
        store.edit().putLong("app_set_id_last_used_time", System.currentTimeMillis() - 391L * 86_400_000L).commit();
        new SwitchRunnable(expiry, 12).run();
        assertFalse(store.contains("app_set_id"));
        assertFalse(store.contains("app_set_id_last_used_time"));
    }

    @Test
    public void listenerRegisteredOnceHearsEventsLoggedThroughTheWrapper() throws Exception {
        MeasurementSdk sdk = new MeasurementSdk("1:app");
        List<String> heard = new ArrayList<>();
        EventListener listener = (origin, name, params, time) -> heard.add(name + params.getInt("a") + params.getInt("b"));
        AppHelper registrar = new AppHelper(sdk, 10);
        registrar.set(listener);
        // Registering the same listener twice leaves a single pair in the SDK.
        registrar.set(listener);
        assertEquals(1, sdk.listenerPairs.size());

        MeasurementWrapper wrapper = new MeasurementWrapper(sdk);
        Bundle defaults = new Bundle();
        defaults.putInt("a", 1);
        // The defaults are merged into each logged event, so the listener sees a = 1 from them and
        // b = 2 from the event, and records "ev12".
        wrapper.setDefaultEventParameters(defaults);
        Bundle params = new Bundle();
        params.putInt("b", 2);
        wrapper.logEvent("app", "ev", params);
        assertEquals("1:app", wrapper.getGmpAppId());
        assertEquals(List.of("ev12"), heard);

        CountDownLatch busy = new CountDownLatch(1);
        // The latch keeps the SDK's executor busy while getEventId runs. The call therefore cannot
        // get its answer from the executor, yet it returns and counts one locally made ID before
        // the latch is released.
        sdk.execute(() -> { try { busy.await(); } catch (InterruptedException e) { } });
        wrapper.getEventId();
        busy.countDown();
        assertEquals(1, sdk.localEventIdCount);
    }

    @Test
    public void uploadProcessorsAndSessionEventsAreBuiltFromTheirSources() {
        SchedulerConfig config = new SchedulerConfig(50);
        // Kind 16 builds the task from a clock and a scheduler config: clock time 1000 plus the
        // config's 50 gives the next upload at 1050.
        UploadTask task = (UploadTask) new AppHelper(new Pair<>((Clock) () -> 1000L, config), 16).createProcessor();
        assertEquals(1050L, task.nextUploadTime());
        providers.ValueSource context = () -> "context", backend = () -> "backend", store = () -> "store", clock = () -> "clock";
        WorkScheduler scheduler = (name, attempt) -> { };
        UploaderFactory factory = new UploaderFactory(context, backend, store, clock, scheduler,
                (SynchronizationGuard) section -> null, config);
        // Kind 15 hands the factory's sources and scheduler to the Uploader as the same objects.
        Uploader uploader = (Uploader) new AppHelper(factory, 15).createProcessor();
        assertSame(context, uploader.contextSource);
        assertSame(backend, uploader.backendSource);
        assertSame(store, uploader.storeSource);
        assertSame(clock, uploader.clockSource);
        assertSame(scheduler, uploader.scheduler);

        List<Transport> transports = new ArrayList<>();
        TransportFactory source = (name, encoding, transformer) -> {
            Transport t = new Transport(name + "/" + encoding.name, encoding, transformer);
            transports.add(t);
            return t;
        };
        SessionEvent event = new SessionEvent("s1", 5L);
        // Kind 19 takes the TransportFactory from the provider and asks it for a
        // FIREBASE_APPQUALITY_SESSION transport with json encoding. It then sends the event as the
        // UTF-8 bytes of its toString().
        new AppHelper((Provider) () -> source, 19).sendSessionEvent(event);
        assertEquals("FIREBASE_APPQUALITY_SESSION/json", transports.get(0).name);
        assertEquals(event.toString(), new String(transports.get(0).sent.get(0), StandardCharsets.UTF_8));
    }
}
