/*
 * Tests how both web screens gate WebChromeClient fullscreen video behind a daily count of free
 * uses, kept in shared preferences under FULLSCREEN_MODULE_USES. A free user spends one use on
 * each entry to fullscreen, a user with none left gets the premium offer, and a premium subscriber
 * spends nothing. Most tests seed today's count with Screens.freeUses before building a screen;
 * one browser test starts from the remote config default instead. The window's FLAG_FULLSCREEN and
 * the visibility of the page and bars show whether fullscreen was entered and left.
 */
package messenger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import bravonex.tv.webbrowser.tvapp.R;
import bravonex.tv.webbrowser.tvapp.activities.WebActivity;
import bravonex.tv.webbrowser.tvapp.activities.WebActivityCustom;

/** Fullscreen video with a daily count of free uses, on both web screens. */
@RunWith(RobolectricTestRunner.class)
public class FullscreenTest {
    /**
     * A callback that does nothing when called; the tests leave fullscreen through back or
     * onHideCustomView instead.
     */
    private static final WebChromeClient.CustomViewCallback NONE = () -> { };

    @After
    public void tearDown() {
        Screens.clearPurchases();
    }

    /**
     * Reads the stored count; -1 means it was never written.
     */
    private static long uses() {
        return Screens.prefs().getLong("FULLSCREEN_MODULE_USES", -1);
    }

    private static boolean fullscreenFlag(android.app.Activity a) {
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    private static void assertPremiumOffer() {
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_premium_title), shadowOf(offer).getTitle());
    }

    @Test
    public void messengerSpendsAFreeUseAndBackLeavesFullscreen() {
        // Seeds 2 free uses; entering fullscreen once should leave 1.
        Screens.freeUses(2);
        WebActivityCustom a = Screens.messenger();
        FrameLayout video = new FrameLayout(a);
        shadowOf(a.webView).getWebChromeClient().onShowCustomView(video, NONE);
        assertEquals(1, uses());
        assertTrue(fullscreenFlag(a));
        View page = a.findViewById(R.id.activity_web_custom_video_frame);
        assertEquals(View.INVISIBLE, page.getVisibility());

        // Back while in fullscreen is expected to leave it rather than navigate: the flag is
        // cleared, the page frame is shown again and the video view is detached.
        a.onBackPressed();
        assertFalse(fullscreenFlag(a));
        assertEquals(View.VISIBLE, page.getVisibility());
        assertNull(video.getParent());
        // After 5 seconds the toast reads the uses-left label plus " 1", that is 2 minus the one
        // use spent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(a.getString(R.string.fullscreen_uses_left) + " 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messengerWithNoUseLeftOffersPremium() {
        Screens.freeUses(0);
        WebActivityCustom a = Screens.messenger();
        shadowOf(a.webView).getWebChromeClient().onShowCustomView(new FrameLayout(a), NONE);
        // On the messenger screen the offer is checked only after the main looper has idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertPremiumOffer();
        assertEquals(0, uses());
        // With no use left, the test expects JavaScript containing exitFullscreen to be run on the
        // page, and the count stays at 0.
        assertTrue(shadowOf(a.webView).getLastEvaluatedJavascript().contains("exitFullscreen"));
    }

    @Test
    public void messengerPremiumUserSpendsNoUse() {
        Screens.freeUses(0);
        // An acknowledged premium subscription: fullscreen is entered with a stored count of 0, no
        // dialog appears and the count stays 0.
        BillingClient.setTestPurchases("subs", Collections.singletonList(new Purchase(Collections.singletonList("full_premium_abo"), 1, "t1", true)));
        WebActivityCustom a = Screens.messenger();
        shadowOf(a.webView).getWebChromeClient().onShowCustomView(new FrameLayout(a), NONE);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(fullscreenFlag(a));
        assertEquals(0, uses());
    }

    @Test
    public void browserGetsDailyUsesFromRemoteConfigAndSpendsOne() {
        // Nothing is seeded here, so the label's 3 comes from the config defaults; one use leaves
        // 2, both stored and shown.
        WebActivity a = Screens.browser();
        TextView label = a.getFullscreenCountLabel();
        assertEquals("3", label.getText().toString()); // DAILY_FREE_FULLSCREENS of the config defaults
        WebChromeClient chrome = shadowOf(a.webView).getWebChromeClient();
        chrome.onShowCustomView(new FrameLayout(a), NONE);
        assertEquals(2, uses());
        assertEquals("2", label.getText().toString());
        // Fullscreen on the browser hides both the toolbar and the mouse bar.
        assertEquals(View.GONE, a.toolbarLayout.getVisibility());
        assertEquals(View.GONE, a.mouseBarLayout.getVisibility());
        assertTrue(fullscreenFlag(a));

        // Hiding the custom view brings both bars back and clears the flag.
        chrome.onHideCustomView();
        assertEquals(View.VISIBLE, a.toolbarLayout.getVisibility());
        assertEquals(View.VISIBLE, a.mouseBarLayout.getVisibility());
        assertFalse(fullscreenFlag(a));
    }

    @Test
    public void browserWithNoUseLeftOffersPremium() {
        Screens.freeUses(0);
        WebActivity a = Screens.browser();
        shadowOf(a.webView).getWebChromeClient().onShowCustomView(new FrameLayout(a), NONE);
        assertPremiumOffer();
        assertEquals(0, uses());
        // The label still shows "0" after the refusal.
        assertEquals("0", a.getFullscreenCountLabel().getText().toString());
    }
}
