/*
 * Shared setup for the messenger tests. It builds WebActivityCustom with a JSON MessengerEntry
 * extra and WebActivity with a load URL, each through setup() and a main-looper idle, so work
 * posted during startup has run before a test touches the screen. It also reads and seeds the
 * "MyPref" shared preferences and empties both billing purchase lists.
 */
package messenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Collections;

import bravonex.tv.webbrowser.tvapp.R;
import bravonex.tv.webbrowser.tvapp.activities.WebActivity;
import bravonex.tv.webbrowser.tvapp.activities.WebActivityCustom;
import json.JsonConverter;
import model.MessengerEntry;

/** Shared setup: starts the two screens as the app starts them. */
final class Screens {
    static final String ENTRY_URL = "https://chat.example/app";
    static final String ENTRY_AGENT = "EntryAgent/1.0";

    /**
     * Mode 0 is Context.MODE_PRIVATE; this is the preferences file the screens read and write.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
    }

    /** Stores today's count of free fullscreen uses, as the daily reset leaves it. */
    static void freeUses(long uses) {
        // The day stamp is year * 1000 + day of year, so the 45th day of a year stores year * 1000
        // + 45. The day of year stays below 1000, so each day gets its own value and the count is
        // treated as already reset today.
        Calendar now = Calendar.getInstance();
        prefs().edit().putLong("FULLSCREEN_MODULE_USES", uses)
            .putLong("FULLSCREEN_MODULE_USES_DAY", now.get(Calendar.YEAR) * 1000L + now.get(Calendar.DAY_OF_YEAR)).commit();
    }

    /** As the home screen's messenger row does: the entry as JSON under custom_tag. */
    static WebActivityCustom messenger() {
        Application app = RuntimeEnvironment.getApplication();
        MessengerEntry entry = new MessengerEntry("CHAT", "Chat", ENTRY_URL, ENTRY_AGENT, "");
        Intent intent = new Intent(app, WebActivityCustom.class)
            .putExtra(app.getString(R.string.custom_tag), new JsonConverter(1).toJson(entry));
        WebActivityCustom activity = Robolectric.buildActivity(WebActivityCustom.class, intent).setup().get();
        // Runs the tasks posted during startup before the activity is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static WebActivity browser() {
        Application app = RuntimeEnvironment.getApplication();
        // The browser screen takes its start page from the load_url extra.
        Intent intent = new Intent(app, WebActivity.class).putExtra(app.getString(R.string.load_url), "https://page.example/");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void clearPurchases() {
        // Empties both purchase types, so the hook reports no purchases at all.
        BillingClient.setTestPurchases("inapp", Collections.emptyList());
        BillingClient.setTestPurchases("subs", Collections.emptyList());
    }
}
