/*
 * Tests small pieces of the session code one at a time under Robolectric: a preference store
 * update, the config fetch error logger, the settings corruption handler, and three continuation
 * classes. Each test builds its piece directly and checks return values, public fields or
 * ShadowLog output, without running a coroutine dispatcher. Resumed stands in as the caller's
 * continuation and records each value it is handed, so a test can see what a piece passes on and
 * in what order.
 */
package library;

import static org.junit.Assert.*;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.core.AppHelper;
import app.session.ConfigFetchContinuation;
import app.session.ConfigRepository;
import app.session.PreferenceStore;
import app.session.SessionFetchErrorLogger;
import app.session.SettingsCorruptionHandler;
import app.session.SettingsLoadContinuation;
import app.session.SettingsRepository;
import app.session.StoreUpdateContinuation;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.core.CorruptionException;

/** The app.session parts (preference update, fetch error log, corruption handler through AppHelper 17, continuations). */
@RunWith(RobolectricTestRunner.class)
public class SessionPartsTest {

    /**
     * A continuation that adds each resumeWith argument to results, in arrival order. It never
     * throws or completes anything itself, and its context is the empty one, so nothing is
     * dispatched elsewhere.
     */
    private static final class Resumed implements Continuation<Object> {
        final List<Object> results = new ArrayList<>();
        @Override public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
        @Override public void resumeWith(Object result) { results.add(result); }
    }

    /**
     * Returns the message of the newest ShadowLog entry under tag. It fails when nothing was
     * logged under that tag, because the index logs.size() - 1 is then -1.
     */
    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void preferenceUpdateWritesTheKeyAndSavesAndNullRemovesIt() {
        PreferenceStore store = new PreferenceStore();
        Preferences.Key key = new Preferences.Key("sessions_enabled");
        // Returning Unit.INSTANCE rather than Kotlin's suspended marker means update finished
        // without suspending, so store.saved can be read on the next line.
        assertEquals(Unit.INSTANCE, store.update(key, true, new Resumed()));
        // Keeps the first saved preferences so the test can check below that the second update
        // does not change them.
        MutablePreferences saved = store.saved;
        assertEquals(true, store.get(key));
        store.update(key, null, new Resumed());
        assertNull(store.get(key));
        // A null value removes the key from the store's current preferences, but the object saved
        // by the first update still holds true, so each update saves a new object.
        assertEquals(true, saved.get(key));
        // Saved preferences are frozen, so set fails in checkNotFrozen.
        assertThrows(IllegalStateException.class, () -> store.saved.set(key, false));
    }

    @Test
    public void failuresAreLoggedAndCorruptSettingsAreReplacedByEmptyOnes() {
        new SessionFetchErrorLogger(2, null).invoke("timeout", new Resumed());
        assertEquals("Error failing to fetch the remote configs: timeout", lastLog("SessionConfigFetcher"));

        // The handler's answer is cast to MutablePreferences. The test expects an empty, frozen
        // replacement together with a WARN log under SessionsSettings.
        MutablePreferences empty = (MutablePreferences) new AppHelper(SettingsCorruptionHandler.INSTANCE, 17)
                .handleCorruption(new CorruptionException("unreadable", null));
        assertTrue(empty.preferencesMap.isEmpty());
        assertThrows(IllegalStateException.class, () -> empty.set(new Preferences.Key("k"), 1));
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("SessionsSettings").get(0);
        assertEquals(Log.WARN, item.type);
        // The warning names the running process through Process.myProcessName().
        assertEquals("CorruptionException in settings DataStore in " + android.os.Process.myProcessName() + ".", item.msg);
        assertEquals("unreadable", item.throwable.getMessage());
    }

    @Test
    public void resumedContinuationsReenterTheirCallAndHandOnItsAnswer() {
        // One completion is shared by all three continuations, so its results list shows the order
        // in which each call handed on its answer.
        Resumed completion = new Resumed();
        ConfigFetchContinuation fetch = new ConfigFetchContinuation(new ConfigRepository(), completion);
        fetch.resumeWith("fetched");
        SettingsLoadContinuation load = new SettingsLoadContinuation(
                new SettingsRepository(new AppHelper(RuntimeEnvironment.getApplication(), 21)), completion);
        load.resumeWith("loaded");
        StoreUpdateContinuation update = new StoreUpdateContinuation(new PreferenceStore(), completion);
        update.resumeWith("updated");
        // Each resumeWith re-enters its call, which ends with Unit and resumes the completion:
        // three Units, from fetch, load and update in that order.
        assertEquals(List.of(Unit.INSTANCE, Unit.INSTANCE, Unit.INSTANCE), completion.results);
        assertEquals("fetched", fetch.result);
        assertEquals("loaded", load.result);
        assertEquals("updated", update.result);
        // The AND equals Integer.MIN_VALUE (0x80000000) only when all three resume points have the
        // sign bit set and share no other bit. For example, three values of 0x80000001 would give
        // 0x80000001 and fail.
        assertEquals(Integer.MIN_VALUE, fetch.resumePoint & load.resumePoint & update.resumePoint);
    }
}
