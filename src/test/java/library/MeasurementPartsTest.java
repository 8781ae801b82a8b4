package library;

import static org.junit.Assert.*;

import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import apiclient.ApiConnection;
import apiclient.SignInClient;
import apiclient.SignOutCallback;
import app.dispatch.SwitchRunnable;
import measurement.AppBackgroundedJob;
import measurement.MeasurementService;
import measurement.MeasurementUploader;
import measurement.SessionTracker;
import measurement.TimerEndStep;
import measurement.UploadJobScheduler;
import measurement.UploaderCallback;

/** SwitchRunnable's measurement and Play services API client modes (5 to 7, 26 to 28 and the last). */
@RunWith(RobolectricTestRunner.class)
public class MeasurementPartsTest {

    @Test
    public void uploaderStartsWithAllItsComponents() {
        MeasurementUploader uploader = new MeasurementUploader("config");
        new SwitchRunnable(uploader, new UploaderCallback()).run();
        assertEquals(uploader.expectedCount, uploader.initializedCount);
        assertTrue(uploader.log().error.lines.isEmpty());
        assertEquals("config", uploader.config().source);
        assertTrue(uploader.store.isOpen());
        assertTrue(uploader.preferences.firstSeenTime.get() > 0);
        assertTrue(uploader.initialized);
        assertTrue(uploader.started);

        MeasurementUploader scheduled = new MeasurementUploader("config");
        new SwitchRunnable(new UploadJobScheduler(scheduled), false).run();
        assertTrue(scheduled.started);
    }

    @Test
    public void goingToTheBackgroundStopsTheEngagementTimer() {
        SessionTracker tracker = new SessionTracker(new MeasurementService(() -> { }));
        new SwitchRunnable(new AppBackgroundedJob(tracker, 700L, 1234L), 27).run();
        assertTrue(tracker.backgrounded);
        assertTrue(tracker.preferences().inBackground.value);
        assertEquals(700L, tracker.engagementTimer.stoppedAt);
        assertEquals(1, ((TimerEndStep) tracker.engagementTimer.endStep).runs);
        assertEquals(List.of("Application backgrounded at: timestamp_millis: 1234"), tracker.log().verbose.lines);
    }

    @Test
    public void triggersRegisterOnlyWhenTheAppIsEligible() throws Exception {
        CountDownLatch registered = new CountDownLatch(1);
        MeasurementService service = new MeasurementService(registered::countDown);
        new SwitchRunnable(service, 99).run();
        assertEquals(List.of("registerTrigger called but app not eligible"), service.log.warning.lines);

        service.triggerStorage.eligibility = 1L;
        new SwitchRunnable(service, 99).run();
        assertTrue(registered.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void apiConnectionResumesSignsOutAndReportsAFailedSignIn() {
        List<String> reasons = new ArrayList<>();
        ApiConnection connection = new ApiConnection(reasons::add);
        new SwitchRunnable(connection, 5).run();
        assertTrue(connection.resumed);
        new SwitchRunnable(new SignOutCallback(connection), 6).run();
        assertEquals(1, reasons.size());
        assertTrue(reasons.get(0).endsWith(" disconnecting because it was signed out."));

        List<ConnectionResult> failures = new ArrayList<>();
        new SwitchRunnable(new SignInClient(failures::add), 7).run();
        assertEquals(ConnectionResult.SIGN_IN_REQUIRED, failures.get(0).getErrorCode());
    }
}
