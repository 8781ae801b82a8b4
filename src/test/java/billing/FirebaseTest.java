/*
 * Starts the TV home activity once and checks what that start leaves behind. It looks for the
 * app-start event and the variant user property in the static analytics collections. It also
 * checks the remote config defaults written into the app prefs: ad page count, fullscreen uses,
 * both user agents and the search pages.
 */
package billing;

import static billing.BillingTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bravonex.tv.webbrowser.tvapp.activities.TVActivity;
import prefs.PrefsHelper;

/** Analytics kept and readable; a start applies the shipped remote config. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {
    @Test
    public void startLogsAnalyticsAndAppliesShippedRemoteConfig() {
        // The event list is static and outlives each test, so it is emptied first, or an event
        // from another test could satisfy the contains check.
        FirebaseAnalytics.events.clear();
        TVActivity activity = start(TVActivity.class, new Intent());
        assertTrue(FirebaseAnalytics.events.contains("NEW_TV_EVENT_APP_START"));
        assertEquals("tv", FirebaseAnalytics.userProperties.get("APP_VARIANT"));

        SharedPreferences prefs = PrefsHelper.getPrefs(activity);
        // Each getter default here (0, 0L, empty string) differs from the expected value, so a key
        // the start failed to write makes the assert fail.
        assertEquals(20, prefs.getInt("AD_PAGE_COUNT", 0));
        assertEquals(3L, prefs.getLong("FULLSCREEN_MODULE_USES", 0L));
        assertTrue(PrefsHelper.getDesktopUserAgent(activity).contains("X11; Linux x86_64"));
        assertTrue(prefs.getString("useragent_standard", "").contains("Android 10; TV"));
        // No start page was chosen: the shipped start page and its query are taken.
        assertEquals("https://search-one.example/", PrefsHelper.getSearchStartPage(activity));
        assertEquals("https://search-one.example/search?q=", PrefsHelper.getSearchEngineUrl(activity));
        assertEquals("https://browser-home.example/search/", prefs.getString("SEARCH_MY_SEARCH", ""));
    }
}
