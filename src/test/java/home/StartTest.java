/*
 * Robolectric tests of what the app writes to SharedPreferences when it starts, once on a fresh
 * install and once over stored values. packageInfo() returns the shadow package manager's
 * PackageInfo for the app. The tests edit it before start() so that the app sees the chosen
 * versionCode and install time. Remote config values are compared against
 * FirebaseRemoteConfig.getInstance().
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import androidx.leanback.widget.ListRow;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** The first start and a later one. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends HomeBase {
    private static PackageInfo packageInfo() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
            .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void firstStartStoresDefaultsAppliesRemoteConfigAndQueriesBilling() {
        packageInfo().versionCode = 7;
        packageInfo().firstInstallTime = 1710000000000L; // a 2024 install
        start();

        List<String> headers = new ArrayList<>();
        for (Object row : items(home().getAdapter())) headers.add(((ListRow) row).getHeaderItem().getName());
        assertEquals(Arrays.asList("Browser", "History", "Top pages", "Downloads", "Messengers", "Favorites", "Settings"), headers);

        SharedPreferences p = prefs();
        // Each flag is read with the opposite default, so a false here can only come from a stored
        // false.
        assertFalse(p.getBoolean("CHECK_NEW_USER_2024", true));
        assertTrue(p.getBoolean("NEW_USER_2024", false));
        // The stored version is the versionCode set above, 7, and the start counter begins at 1.
        assertEquals(7, p.getInt("version", 0));
        assertEquals(1, p.getInt("APP_STARTS", 0));
        // The three lists start as empty JSON arrays and the two preview maps as empty JSON
        // objects.
        for (String list : new String[] {"favorite", "history", "download"}) assertEquals("[]", p.getString(list, ""));
        assertEquals("{}", p.getString("preview", ""));
        assertEquals("{}", p.getString("preview_imgae", ""));
        assertTrue(p.getBoolean("TOU", false));
        assertTrue(FirebaseAnalytics.events.contains("NEW_TV_EVENT_APP_START"));

        // remote config (the shipped values) applied; a new 2024 user gets the START_24 agents
        FirebaseRemoteConfig rc = FirebaseRemoteConfig.getInstance();
        assertEquals(rc.getString("START_24_WEB_USERAGENT"), p.getString("useragent", ""));
        assertEquals(rc.getString("START_24_WEB_USERAGENT_STANDARD"), p.getString("useragent_standard", ""));
        assertEquals(rc.getString("STARTPAGE"), p.getString("search_page", ""));
        assertEquals(rc.getString("STARTPAGE_Q"), p.getString("search_query", ""));
        assertEquals(rc.getString("URL_TOP"), p.getString("URL_TOP", ""));
        assertEquals(20, p.getInt("AD_PAGE_COUNT", 0));
        assertEquals(3L, p.getLong("FULLSCREEN_MODULE_USES", 0));
        assertEquals(140, p.getInt("SCALE", 0));
        assertTrue(FirebaseAnalytics.events.contains("NEW_USER_2024"));

        // billing queried: answered unpaid, so no premium flag
        assertTrue(p.contains("fullscreen_video_module") && p.contains("full_premium_abo"));
        for (String flag : new String[] {"fullscreen_video_module", "full_premium_abo", "video_fullscreen",
            "web_download", "web_incognito"}) {
            assertFalse(flag, p.getBoolean(flag, false));
        }
    }

    @Test
    public void laterStartKeepsStoredValuesAndClearsUnownedPremium() {
        // CHECK_NEW_USER_2024 false marks a returning user. The two premium flags start true so
        // that the start has to clear them.
        prefs().edit().putBoolean("CHECK_NEW_USER_2024", false).putInt("version", 5).putInt("APP_STARTS", 4)
            .putString("favorite", "[\"https://fav.example/\"]").putString("search_page", "https://mine.example/")
            .putBoolean("full_premium_abo", true).putBoolean("fullscreen_video_module", true).commit();
        packageInfo().versionCode = 9;
        start();

        SharedPreferences p = prefs();
        // The stored version stays 5 although versionCode is now 9, while APP_STARTS goes from 4
        // to 5.
        assertEquals(5, p.getInt("version", 0));
        assertEquals(5, p.getInt("APP_STARTS", 0));
        // A returning user gets no NEW_USER_2024 key, and the stored favorites and search page are
        // not replaced by defaults.
        assertFalse(p.contains("NEW_USER_2024"));
        assertEquals("[\"https://fav.example/\"]", p.getString("favorite", ""));
        assertEquals("https://mine.example/", p.getString("search_page", ""));
        assertFalse(p.getBoolean("full_premium_abo", true));
        assertFalse(p.getBoolean("fullscreen_video_module", true));
    }
}
