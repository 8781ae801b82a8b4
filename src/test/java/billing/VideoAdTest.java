/*
 * Drives the preroll video ad path of the browser and messenger screens. Each test first seeds the
 * launch count or a purchase, then starts an activity through BillingTest's helpers. It simulates
 * page loads by calling the web view client's onPageFinished and advancing the main looper, then
 * checks the player view, the player and the IMA loader. Completion and errors are raised by
 * calling the loader config's event and error listeners directly. The store is cleared after each
 * test so a purchase made in one test cannot suppress ads in the next.
 */
package billing;

import static billing.BillingTest.buy;
import static billing.BillingTest.idle;
import static billing.BillingTest.messengerIntent;
import static billing.BillingTest.start;
import static billing.BillingTest.webIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import com.android.billingclient.api.Purchase;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import androidx.media3.exoplayer.ima.ImaAdsLoader;
import androidx.media3.ui.PlayerView;
import bravonex.tv.webbrowser.tvapp.activities.WebActivity;
import bravonex.tv.webbrowser.tvapp.activities.WebActivityCustom;
import androidx.media3.exoplayer.ExoPlayer;
import prefs.PrefsHelper;

/** Video ads for unpaid users, hidden when done or on an error. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {
    @After
    public void resetStore() {
        BillingTest.clearStore();
    }

    /** Launches counted before this start (the start counts one more). */
    private static void launchedBefore(long count) {
        Context c = RuntimeEnvironment.getApplication();
        // Written with commit so the value is stored before the activity starts and reads it; a
        // count of 2 makes the coming start the third launch.
        c.getSharedPreferences("apprater", 0).edit().putLong("launch_count", count).commit();
    }

    private static void finishPage(WebActivity activity, String url) {
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        client.onPageFinished(activity.webView, url);
        // Advancing one second of looper time runs tasks posted with a delay of up to one second,
        // which a plain idle() would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Passes only when one player instance is shared by the view and the ads loader, is prepared,
     * and carries a media item whose ad tag asks for a preroll position.
     */
    private static void assertPrerollPlayer(PlayerView view, ExoPlayer player, ImaAdsLoader loader) {
        assertEquals(View.VISIBLE, view.getVisibility());
        assertSame(player, view.getPlayer());
        assertSame(player, loader.getPlayer());
        assertTrue(player.isPrepared());
        assertTrue(player.getMediaItem().localConfiguration.adsConfiguration.adTagUri.toString().contains("vpos=preroll"));
    }

    private static AdEvent allAdsCompleted() {
        // The lambda supplies only the event type, ALL_ADS_COMPLETED, which is all the completion
        // listener is given here.
        return () -> AdEvent.AdEventType.ALL_ADS_COMPLETED;
    }

    @Test
    public void browserShowsAdAfterFirstPageAndEveryAdPageCount() {
        launchedBefore(2);
        WebActivity activity = start(WebActivity.class, webIntent());
        // Set after start so pages count with a step of 2: page 1 shows an ad, page 2 shows none
        // and page 3 shows the next one.
        PrefsHelper.getEditor(activity).putInt("AD_PAGE_COUNT", 2).commit();
        assertEquals(View.GONE, activity.playerView.getVisibility());

        finishPage(activity, "https://page.example/1");
        assertPrerollPlayer(activity.playerView, activity.player, activity.adsLoader);
        activity.adsLoader.config.adEventListener.onAdEvent(allAdsCompleted());
        assertEquals(View.GONE, activity.playerView.getVisibility());

        finishPage(activity, "https://page.example/2");
        assertEquals(View.GONE, activity.playerView.getVisibility());
        finishPage(activity, "https://page.example/3");
        assertPrerollPlayer(activity.playerView, activity.player, activity.adsLoader);
        assertTrue(FirebaseAnalytics.events.contains("SECOND_AD_SHOW"));
        // A null error still hides the player, so the error listener acts without reading the
        // error's details.
        activity.adsLoader.config.adErrorListener.onAdError(null);
        assertEquals(View.GONE, activity.playerView.getVisibility());
    }

    @Test
    public void browserShowsNoAdBeforeThirdLaunchOnZoomRestartOrToPremium() {
        // A count of 1 makes this the second launch, before the third, so no player is ever
        // created.
        launchedBefore(1);
        WebActivity second = start(WebActivity.class, webIntent());
        finishPage(second, "https://page.example/");
        assertNull(second.player);

        launchedBefore(5);
        // Five earlier launches would allow an ad, so the zoom extra alone is what keeps the
        // player null.
        WebActivity zoomed = start(WebActivity.class, webIntent().putExtra("zoom", true));
        finishPage(zoomed, "https://page.example/");
        assertNull(zoomed.player);

        // With a purchased premium product recorded, no player is built and the player view stays
        // hidden.
        buy("full_premium_abo", Purchase.PurchaseState.PURCHASED, true);
        WebActivity premium = start(WebActivity.class, webIntent());
        finishPage(premium, "https://page.example/");
        assertNull(premium.player);
        assertEquals(View.GONE, premium.playerView.getVisibility());
    }

    @Test
    public void messengerPlaysPrerollUntilDoneOrError() {
        // No page load is needed here; the messenger screen sets up its preroll during start.
        WebActivityCustom activity = start(WebActivityCustom.class, messengerIntent());
        assertPrerollPlayer(activity.playerView, activity.getExoPlayer(), activity.adsLoader);
        activity.adsLoader.config.adEventListener.onAdEvent(allAdsCompleted());
        assertEquals(View.GONE, activity.playerView.getVisibility());

        // A second activity is started because the first one's player view is already hidden after
        // completion.
        WebActivityCustom other = start(WebActivityCustom.class, messengerIntent());
        other.adsLoader.config.adErrorListener.onAdError(null);
        assertEquals(View.GONE, other.playerView.getVisibility());
    }
}
