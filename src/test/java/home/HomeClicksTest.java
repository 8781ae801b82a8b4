/*
 * Starts the home screen on a 2400 by 2000 dp screen with the leanback feature and one favorite,
 * history, download and top-page entry in "MyPref", then clicks cards by their text. Each test
 * checks the intent started, the dialog shown, or what was stored and shown in the rows
 * afterwards. browserPage consumes the next started intent and resolves the page WebActivity would
 * open from it, while choose answers the non-cancelable "Enter a URL" chooser by item index.
 * Clicks go through HomeBase.click, so every card used must be shown on this screen size.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import app.rating.ConfigLock;
import bravonex.tv.webbrowser.tvapp.activities.FavoriteDetailsActivity;
import bravonex.tv.webbrowser.tvapp.activities.HistoryDetailsActivity;
import bravonex.tv.webbrowser.tvapp.activities.TopDetailsActivity;
import bravonex.tv.webbrowser.tvapp.activities.WebActivity;
import bravonex.tv.webbrowser.tvapp.activities.WebActivityCustom;
import listing.MovieItem;
import model.MessengerEntry;

/** Clicks on the home screen's cards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w2400dp-h2000dp")
public class HomeClicksTest extends HomeBase {
    @Before
    public void startHome() {
        // The feature is set before start so it is in place when the activity is created.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        // Each list is a JSON array with one entry, which the row sizes in the last test start
        // from.
        prefs().edit().putString("favorite", "[\"https://fav.example/\"]").putString("history", "[\"https://hist.example/a\"]")
            .putString("download", "[\"report.pdf\"]").putString("URL_TOP", "https://top.example/").commit();
        start();
    }

    /** The started browser and the page WebActivity will open from its intent. */
    private String browserPage() {
        // next consumes the intent, so each browserPage call checks a new start.
        Intent intent = next();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return ConfigLock.resolveUrl(activity(), intent);
    }

    private AlertDialog dialog(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private void choose(int which) {
        AlertDialog dialog = dialog("Enter a URL");
        // The chooser must not be cancelable; clickOnItem picks an entry by index and settle runs
        // what the choice posts.
        assertFalse(shadowOf(dialog).isCancelable());
        shadowOf(dialog).clickOnItem(which);
        settle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pageItemsOpenTheirDetailsScreen() {
        // Each case is card text, expected screen and expected detailUrl; the top card is found by
        // its host, but its intent carries the full URL.
        for (Object[] c : new Object[][] {{"https://fav.example/", FavoriteDetailsActivity.class, "https://fav.example/"},
            {"https://hist.example/a", HistoryDetailsActivity.class, "https://hist.example/a"},
            {"top.example", TopDetailsActivity.class, "https://top.example/"}}) {
            click((String) c[0]);
            Intent intent = next();
            assertEquals(((Class<?>) c[1]).getName(), intent.getComponent().getClassName());
            assertEquals(c[2], ((MovieItem) intent.getSerializableExtra("selected_page")).detailUrl);
        }
    }

    @Test
    public void downloadItemAsksStoragePermissionThenOpensTheFile() {
        click("report.pdf");
        Intent ask = next();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Both permissions are granted, then a granted result (0 is PERMISSION_GRANTED) is
        // delivered to the Dexter screen, after which the file intent must follow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        dexter.onRequestPermissionsResult(42, storage, new int[] {0, 0});
        settle();
        Intent open = next();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getData().getPath(), open.getData().getPath().endsWith("/Download/report.pdf"));
        assertEquals("[\"report.pdf\"]", prefs().getString("download", "")); // not added again
    }

    @Test
    public void messengerOpensItsScreenAndIsLogged() {
        click("Messenger One");
        Intent intent = next();
        assertEquals(WebActivityCustom.class.getName(), intent.getComponent().getClassName());
        // The custom_tag extra carries the MessengerEntry as JSON.
        MessengerEntry entry = new Gson().fromJson(intent.getStringExtra("custom_tag"), MessengerEntry.class);
        assertEquals("https://messenger-one.example/", entry.url);
        assertEquals("https://messenger-one.example/", prefs().getString("messenger", ""));
        // events and eventParams are read by the same index, so this gives the bundle of the
        // latest MESSENGER_OPEN.
        int at = FirebaseAnalytics.events.lastIndexOf("MESSENGER_OPEN");
        assertEquals("MESSENGER_ONE", ((Bundle) FirebaseAnalytics.eventParams.get(at)).getString("messenger"));
    }

    @Test
    public void choosersStoreTheChoiceAndOpenTheirPage() {
        click("Open browser");
        choose(1);
        // Choosing item 1 stores its index as a string together with the chooser's text.
        assertEquals("1", prefs().getString("browser_choice", ""));
        assertEquals("Select browser", prefs().getString("browser_choice_text", ""));
        assertEquals("https://search-one.example/", browserPage()); // the search start page
        click("Open browser"); // a stored choice opens the page at once
        assertEquals("https://search-one.example/", browserPage());
        click("Version 1.0");
        assertEquals("https://browser-home.example/search/?q=", browserPage());

        // Without a stored choice, Version 1.0 asks through the chooser again; item 0 stores "0".
        prefs().edit().remove("browser_choice").commit();
        click("Version 1.0");
        choose(0);
        assertEquals("0", prefs().getString("browser_choice", ""));
        assertEquals("https://browser-home.example/search/?q=", browserPage());
        click("File manager");
        choose(1);
        assertEquals("1", prefs().getString("browser_choice", ""));
        // File manager with choice 1 stores the choice and starts no activity.
        assertNull(next());

        // with premium, cache details opens the browser instead: as a share, or through the chooser
        prefs().edit().putBoolean("full_premium_abo", true).commit();
        // With the premium flag set, the Cache details card opens the browser instead of the cache
        // dialog.
        click("Cache details");
        assertTrue(next().getBooleanExtra("is_share", false));
        prefs().edit().remove("browser_choice").commit();
        click("Cache details");
        choose(0);
        // peek keeps the intent so browserPage can still consume it and check its component.
        Intent auto = peek();
        assertTrue(auto.getBooleanExtra("auto_open", false));
        assertEquals("https://www.homesite.example/", browserPage()); // the start page
    }

    @Test
    public void infoDialogsShowAndClose() {
        // Each case is card text, dialog title and button id: -1 is BUTTON_POSITIVE and -2 is
        // BUTTON_NEGATIVE.
        for (String[] d : new String[][] {{"Home page", "Home page", "-1"}, {"Power saver", "Power saver", "-1"},
            {"Cache details", "Cache", "-2"}}) {
            click(d[0]);
            AlertDialog dialog = dialog(d[1]);
            dialog.getButton(Integer.parseInt(d[2])).performClick(); // OK, or the cache dialog's cancel
            settle();
            assertFalse(d[0], dialog.isShowing());
        }
        // the cache dialog's OK offers premium with ads: the purchase ends unpaid
        click("Cache details");
        dialog("Cache").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The purchase must leave BUY_WITH_ADS set while full_premium_abo stays false.
        assertTrue(prefs().getBoolean("BUY_WITH_ADS", false));
        assertFalse(prefs().getBoolean("full_premium_abo", false));
    }

    @Test
    public void zoomEntrySwapsAndIsStored() {
        click("Zoom buttons: shown");
        // The zoom entry sits at index 1 of the settings row; a click replaces its label in place
        // and toggles HIDE_ZOOM.
        assertEquals("Zoom buttons: hidden", home().settingsAdapter.get(1));
        assertEquals(-1, home().settingsAdapter.indexOf("Zoom buttons: shown"));
        assertTrue(prefs().getBoolean("HIDE_ZOOM", false));
        click("Zoom buttons: hidden");
        assertEquals("Zoom buttons: shown", home().settingsAdapter.get(1));
        assertFalse(prefs().getBoolean("HIDE_ZOOM", true));
    }

    @Test
    public void pagesAndRateUsOpen() {
        click("Privacy");
        // Privacy and support pages come from string resources, so the expected URL is read the
        // same way.
        assertEquals(activity().getString(bravonex.tv.webbrowser.R.string.privacy_policy), browserPage());
        click("Feedback and support");
        assertEquals(activity().getString(bravonex.tv.webbrowser.R.string.support), browserPage());
        click("Rate us");
        Intent rate = next();
        assertEquals("com.android.vending", rate.getPackage());
        // The store link is built from the running package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + activity().getPackageName(), rate.getDataString());
    }

    @Test
    public void clearHistoryAndDownloadsEmptyTheStoredListsAndRows() {
        click("Clear history");
        assertEquals("[]", prefs().getString("history", ""));
        // Clearing history empties the second row while the fourth keeps its one download entry.
        assertEquals(0, home().secondRowAdapter.size());
        assertEquals(1, home().fourthRowAdapter.size());
        click("Clear downloads");
        assertEquals("[]", prefs().getString("download", ""));
        assertEquals(0, home().fourthRowAdapter.size());
        // The first and third rows must keep their single entries after both clears.
        assertEquals(Arrays.asList(1, 1), Arrays.asList(home().firstRowAdapter.size(), home().thirdRowAdapter.size()));
    }
}
