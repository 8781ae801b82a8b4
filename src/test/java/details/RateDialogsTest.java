/*
 * Launches WebActivity under Robolectric with a page URL and checks the like and rate dialogs
 * against the "apprater" launch counter and the "MyPref" flags. FirebaseAnalytics.events is a
 * static collection of event names, cleared before each test, so each test can check which answer
 * was logged. A dialog is taken from ShadowAlertDialog's latest one and answered by clicking its
 * button, and the main looper is idled so follow-up dialogs and started intents appear before
 * asserting. Seeding launch_count lets a test reach the fourth or fifth launch without repeating
 * the earlier ones.
 */
package details;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import bravonex.tv.webbrowser.tvapp.R;
import bravonex.tv.webbrowser.tvapp.activities.WebActivity;

/** The like dialog on the fourth browser launch, its answers, and the rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class RateDialogsTest {
    /**
     * The prefs fields are read live, so each assertion sees what the dialogs stored just before.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences rater = app.getSharedPreferences("apprater", 0);
    final SharedPreferences prefs = app.getSharedPreferences("MyPref", 0);

    @Before
    public void clearEvents() {
        FirebaseAnalytics.events.clear();
    }

    /**
     * zoom=true builds the intent of a zoom restart, which the first test expects not to be
     * counted or prompted.
     */
    WebActivity launch(boolean zoom) {
        Intent intent = new Intent(app, WebActivity.class)
            .putExtra(app.getString(R.string.load_url), "https://example.com/").putExtra("zoom", zoom);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // Dialogs posted during start are showing only after the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Presses a dialog button as a user would. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog shown() {
        // A dismissed latest dialog also gives null, so assertNull(shown()) means no dialog is
        // open at all.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Third launch counted, LIKE unset: the next plain launch is the fourth. */
    WebActivity fourthLaunch() {
        // With 3 stored, the plain launch below is counted as the fourth.
        rater.edit().putLong("launch_count", 3).commit();
        WebActivity activity = launch(false);
        assertSame(activity.likeDialog, shown());
        assertTrue(FirebaseAnalytics.events.contains("NEW_LIKE_DIA_START"));
        return activity;
    }

    @Test
    public void fourthLaunchAsksLikeAndYesLeadsToRateNow() {
        for (int i = 1; i <= 3; i++) {
            launch(false);
            assertNull("launch " + i, shown());
        }
        launch(true);
        assertNull("zoom restart", shown());
        // Three plain launches counted 1 to 3, and the zoom launch left the count at 3.
        assertEquals("zoom restart not counted", 3, rater.getLong("launch_count", 0));

        WebActivity activity = launch(false);
        AlertDialog like = shown();
        assertSame(activity.likeDialog, like);
        press(like, AlertDialog.BUTTON_POSITIVE);
        assertFalse(like.isShowing());
        assertTrue(prefs.getBoolean("LIKE", false));
        assertTrue(prefs.getBoolean("LIKE_YES", false));
        assertTrue(FirebaseAnalytics.events.contains("NEW_LIKE_DIA_YES"));

        AlertDialog rate = shown();
        assertNotNull("rate dialog after yes", rate);
        press(rate, AlertDialog.BUTTON_POSITIVE);
        // The rate dialog's positive button must start an ACTION_VIEW intent for the store app
        // with the app's id.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
        assertTrue(store.getDataString().endsWith("?id=bravonex.tv.webbrowser"));
        assertFalse(rate.isShowing());
    }

    @Test
    public void noShowsSecondDialogAndCancelOnlyStoresLike() {
        press(fourthLaunch().likeDialog, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(prefs.getBoolean("LIKE", false));
        // contains plus a default of true proves LIKE_YES was stored as false, not left absent.
        assertTrue(prefs.contains("LIKE_YES"));
        assertFalse(prefs.getBoolean("LIKE_YES", true));
        assertTrue(FirebaseAnalytics.events.contains("NEW_LIKE_DIA_NO"));
        AlertDialog second = shown();
        assertEquals(app.getString(R.string.new_like_title), shadowOf(second).getTitle().toString());
        press(second, AlertDialog.BUTTON_POSITIVE);
        assertNull(shown());

        // Clearing "MyPref" removes LIKE so the like dialog can show again; fourthLaunch seeds the
        // counter back to 3.
        prefs.edit().clear().commit();
        FirebaseAnalytics.events.clear();
        AlertDialog like = fourthLaunch().likeDialog;
        press(like, AlertDialog.BUTTON_NEUTRAL);
        assertFalse(like.isShowing());
        assertTrue(prefs.getBoolean("LIKE", false));
        assertFalse(prefs.contains("LIKE_YES"));
        assertTrue(FirebaseAnalytics.events.contains("NEW_LIKE_DIA_CANCEL"));
        // The latest dialog is still the like dialog, so the cancel answer created no second
        // dialog.
        assertSame("no other dialog", like, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rateDialogLaterComesAgainNeverStopsIt() {
        // LIKE set and a count of 4 make the next launch the fifth, which shows the rate dialog
        // without the like dialog.
        prefs.edit().putBoolean("LIKE", true).commit();
        rater.edit().putLong("launch_count", 4).commit();
        launch(false);
        AlertDialog rate = shown();
        assertNotNull("rate dialog on the fifth launch", rate);
        assertEquals(app.getString(R.string.rate_us), shadowOf(rate).getTitle().toString());
        press(rate, AlertDialog.BUTTON_NEUTRAL);
        assertNull(shown());
        // Later leaves dontshowagain unset, so the next launch prompts again.
        assertFalse(rater.contains("dontshowagain"));

        launch(false);
        press(shown(), AlertDialog.BUTTON_NEGATIVE);
        assertNull(shown());
        assertTrue(rater.getBoolean("dontshowagain", false));
        assertTrue(FirebaseAnalytics.events.contains("NEW_LIKE_DIA_RATE_NO"));

        launch(false);
        assertNull("never: no more prompt", shown());
        assertEquals(6, rater.getLong("launch_count", 0));
    }
}
