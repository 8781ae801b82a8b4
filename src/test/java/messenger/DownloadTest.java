/*
 * Drives the download path of both web screens under Robolectric. A download start on the WebView
 * either shows the premium offer to a user without a matching purchase, or, for a buyer, asks for
 * storage through Dexter, enqueues a DownloadManager request and shows progress. download()
 * scripts that permission exchange and waits out the background poller until the final status is
 * reached. assertOpensFileAfterProgress then checks the request headers, the progress dialog, the
 * view intent and the stored download list. Purchases are set on the BillingClient test hook and
 * cleared through Screens after each test, so no test sees another test's purchase.
 */
package messenger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import bravonex.tv.webbrowser.tvapp.R;
import bravonex.tv.webbrowser.tvapp.activities.WebActivity;
import bravonex.tv.webbrowser.tvapp.activities.WebActivityCustom;
import prefs.PrefsHelper;

/** Downloads are for premium users only, on both web screens. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The last path segment, report.pdf, is the file name the tests expect in the Download folder
     * and in the saved list.
     */
    private static final String FILE_URL = "https://chat.example/files/report.pdf";
    /** Not a DownloadManager status: the download is removed instead. */
    private static final int REMOVED = 0;

    @After
    public void tearDown() {
        Screens.clearPurchases();
    }

    /**
     * Makes the billing test hook report exactly one purchase of product under type ("inapp" or
     * "subs"), with token "tok-" plus the product name and the given acknowledged flag.
     */
    private static void own(String type, String product, boolean acknowledged) {
        BillingClient.setTestPurchases(type, Collections.singletonList(new Purchase(Collections.singletonList(product), 1, "tok-" + product, acknowledged)));
    }

    /** The page starts a download; storage permission is granted on Dexter's request; the download ends with status. */
    private static DownloadManager.Request download(Activity a, WebView web, int status) throws Exception {
        // This cookie is expected to reach the request as a "cookie" header, as checked in
        // assertOpensFileAfterProgress.
        CookieManager.getInstance().setCookie(FILE_URL, "sid=42");
        // The DownloadListener arguments are URL, user agent, content disposition (empty here),
        // MIME type and length. "PageAgent" is expected back as the User-Agent header.
        shadowOf(web).getDownloadListener().onDownloadStart(FILE_URL, "PageAgent", "", "application/pdf", 10);
        // For a buyer, the first thing the screen starts is Dexter's activity, which asks for the
        // permission.
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        Activity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains("android.permission.WRITE_EXTERNAL_STORAGE"));
        // Grants before the result is delivered; the new int[] has every entry 0, which is
        // PackageManager.PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Snapshot taken before the permission result, so any thread started for the download is
        // not in it and can be picked out below.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        // Drops the Dexter intent and any others started so far, so the next started activity read
        // by a caller is the open intent.
        shadowOf(a).clearNextStartedActivities();

        DownloadManager manager = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first row of an unfiltered query is taken as the download just enqueued; the
        // "enqueued" assertion fails when there is none.
        Cursor row = manager.query(new DownloadManager.Query());
        assertTrue("enqueued", row.moveToFirst());
        long id = row.getLong(row.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request enqueued = shadowOf(manager).getRequest(id);
        row.close();
        // The poller thread spins until the status is final or the download is gone: no looper idle() before this
        if (status == REMOVED) manager.remove(id); else shadowOf(enqueued).setStatus(status);
        // "Thread-" is Java's default name prefix for threads created without a name, so this also
        // joins any other unnamed thread started since the snapshot.
        for (Thread t : Thread.getAllStackTraces().keySet()) { // the poller (an unnamed thread) has posted its last step
            if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join();
        }
        // Runs the main-thread steps the poller posted, such as closing the progress dialog,
        // before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
        return enqueued;
    }

    private static void assertOpensFileAfterProgress(Activity a, WebView web) throws Exception {
        DownloadManager.Request request = download(a, web, DownloadManager.STATUS_SUCCESSFUL);
        assertTrue(shadowOf(request).getRequestHeaders().contains(Pair.create("cookie", "sid=42")));
        assertTrue(shadowOf(request).getRequestHeaders().contains(Pair.create("User-Agent", "PageAgent")));
        assertEquals("application/pdf", shadowOf(request).getMimeType());
        // Right after success the progress dialog is still showing; it closes only once the
        // delayed open below has run.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());

        // Advancing the clock 3 seconds lets the delayed open run: a VIEW intent for the saved
        // file, with the download's MIME type.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getData().getPath(), open.getData().getPath().endsWith("/Download/report.pdf"));
        assertEquals("application/pdf", open.getType());
        assertFalse(progress.isShowing());
        // The stored value is a JSON array of file names.
        assertEquals("[\"report.pdf\"]", Screens.prefs().getString("download", "")); // the home Downloads row's list
    }

    @Test
    public void freeUserGetsPremiumDialogWhoseOkBuysPremium() {
        WebActivityCustom a = Screens.messenger();
        // The purchase is set after the screen is built, so the screen still treats the user as
        // free when the download starts.
        own("subs", "full_premium_abo", false); // the store sells it from now on
        shadowOf(a.webView).getDownloadListener().onDownloadStart(FILE_URL, "PageAgent", "", "application/pdf", 10);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.dialog_premium_title), shadowOf(offer).getTitle());
        // A free user gets no Dexter intent: the offer comes before any permission request.
        assertNull(shadowOf(a).getNextStartedActivity()); // no permission asked
        assertFalse(PrefsHelper.hasFullPremium(a));
        // After OK and an idle, the test expects BUY_WITH_ADS to be stored and full premium
        // granted, even though this subscription is unacknowledged.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.prefs().getBoolean("BUY_WITH_ADS", false));
        assertTrue(PrefsHelper.hasFullPremium(a));
    }

    @Test
    public void messengerPremiumSubscriberDownloadsAndOpensFile() throws Exception {
        own("subs", "full_premium_abo", false); // acknowledged and granted by the screen's billing callbacks
        WebActivityCustom a = Screens.messenger();
        assertOpensFileAfterProgress(a, a.webView);
    }

    @Test
    public void browserDownloadBuyerDownloadsAndOpensFile() throws Exception {
        // On the browser screen an acknowledged one-off web_download purchase is enough to
        // download.
        own("inapp", "web_download", true);
        WebActivity a = Screens.browser();
        assertOpensFileAfterProgress(a, a.webView);
    }

    @Test
    public void browserFreeUserGetsPremiumDialog() {
        WebActivity a = Screens.browser();
        shadowOf(a.webView).getDownloadListener().onDownloadStart(FILE_URL, "PageAgent", "", "application/pdf", 10);
        assertEquals(a.getString(R.string.dialog_premium_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void failedDownloadClosesProgressAndOpensNothing() throws Exception {
        own("subs", "full_premium_abo", true);
        WebActivityCustom a = Screens.messenger();
        download(a, a.webView, DownloadManager.STATUS_FAILED);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Waiting 4 seconds, longer than the 3 the success path needs, shows that no open intent
        // comes late after a failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void removedDownloadClosesProgressAndOpensNothing() throws Exception {
        own("inapp", "web_download", true);
        WebActivity a = Screens.browser();
        // REMOVED makes download() remove the entry instead of setting a status, so the poller
        // sees the download gone.
        download(a, a.webView, REMOVED);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
