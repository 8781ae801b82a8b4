/*
 * Runs the home, browser and messenger screens under Robolectric against a BillingClient whose
 * store contents each test sets per product type with setTestPurchases. Analytics are cleared
 * before each test and the store after it. A test places purchases, starts a screen, idles the
 * main looper so queued work runs, then reads the entitlement flags through the PrefsHelper checks
 * the screens use. Buying with nothing in the store must record a BUY_WITH_ADS attempt, launch the
 * premium flow and grant nothing; buying with a purchase present must acknowledge and grant it.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import bravonex.tv.webbrowser.tvapp.R;
import bravonex.tv.webbrowser.tvapp.activities.TVActivity;
import bravonex.tv.webbrowser.tvapp.activities.WebActivity;
import bravonex.tv.webbrowser.tvapp.activities.WebActivityCustom;
import model.MessengerEntry;
import prefs.PrefsHelper;

/** Billing of the three screens through the billing stand-in (unpaid unless a test buys). */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * Order must match the checks in granted index by index, e.g. index 2 is isDownloadPurchased
     * and web_download; reordering either list breaks the mapping.
     */
    static final List<String> PRODUCTS = Arrays.asList(
        "fullscreen_video_module", "video_fullscreen", "web_download", "web_incognito", "full_premium_abo");

    @Before
    public void clearAnalytics() {
        // Both maps are static, so a BUY_WITH_ADS value left by an earlier test could otherwise
        // pass assertBoughtWithAdsUnpaid.
        FirebaseAnalytics.events.clear();
        FirebaseAnalytics.userProperties.clear();
    }

    @After
    public void resetStore() {
        clearStore();
    }

    static void clearStore() {
        // Both types are emptied because buy puts the subscription under subs and every other
        // product under inapp.
        BillingClient.setTestPurchases("inapp", Collections.emptyList());
        BillingClient.setTestPurchases("subs", Collections.emptyList());
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // The idle after setup lets whatever the screen posted to the main looper while starting
        // run before the test reads any state.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent webIntent() {
        Context c = RuntimeEnvironment.getApplication();
        return new Intent(c, WebActivity.class).putExtra(c.getString(R.string.load_url), "https://page.example/");
    }

    static Intent messengerIntent() {
        Context c = RuntimeEnvironment.getApplication();
        MessengerEntry entry = new MessengerEntry("Chat", "Chat", "https://chat.example/", "TestAgent", null);
        // The entry travels as Gson JSON with no image URL.
        return new Intent(c, WebActivityCustom.class).putExtra(c.getString(R.string.custom_tag), new Gson().toJson(entry));
    }

    /** The products whose entitlement flag is on, read through the checks the screens use. */
    static List<String> granted(Context c) {
        boolean[] on = {PrefsHelper.isSubscribed(c), PrefsHelper.isPremium(c), PrefsHelper.isDownloadPurchased(c),
            PrefsHelper.isIncognitoPurchased(c), PrefsHelper.isPurchased(c)};
        List<String> result = new ArrayList<>();
        for (int i = 0; i < on.length; i++) {
            if (on[i]) result.add(PRODUCTS.get(i));
        }
        return result;
    }

    static Purchase buy(String product, int state, boolean acknowledged) {
        // The token is "token-" plus the product, e.g. "token-web_download"; passing acknowledged
        // false lets a test see whether the screen acknowledged it.
        Purchase purchase = new Purchase(Collections.singletonList(product), state, "token-" + product, acknowledged);
        // Each call replaces the whole list of that type with this one purchase, so an earlier
        // purchase of the same type is gone.
        BillingClient.setTestPurchases(product.equals("full_premium_abo") ? "subs" : "inapp", Collections.singletonList(purchase));
        return purchase;
    }

    static BillingClient client(Activity a) {
        // Any activity that is neither TVActivity nor WebActivity is cast to WebActivityCustom.
        if (a instanceof TVActivity) return ((TVActivity) a).billingClient;
        if (a instanceof WebActivity) return ((WebActivity) a).billingClient;
        return ((WebActivityCustom) a).billingClient;
    }

    static void assertBoughtWithAdsUnpaid(Activity a) {
        // One attempt must leave the stored flag, the "TRUE" user property and exactly one
        // launched full_premium_abo flow, with no entitlement granted since the store is empty.
        assertTrue(PrefsHelper.getPrefs(a).getBoolean("BUY_WITH_ADS", false));
        assertEquals("TRUE", FirebaseAnalytics.userProperties.get("BUY_WITH_ADS"));
        assertEquals(Collections.singletonList("full_premium_abo"), client(a).launchedFlows);
        assertEquals(Collections.emptyList(), granted(a));
    }

    @Test
    public void homeScreenQueriesUnpaidAndBuysWithAdsUnpaid() {
        TVActivity activity = start(TVActivity.class, new Intent());
        assertTrue(activity.billingClient.isReady());
        assertEquals(Collections.emptyList(), granted(activity));

        activity.buyWithAds("full_premium_abo");
        idle();
        assertBoughtWithAdsUnpaid(activity);

        // With the connection lost, buying connects again (SubscriptionQuery kind 13) before the flow.
        activity.billingClient = new BillingClient(activity, activity);
        activity.buyWithAds("full_premium_abo");
        idle();
        assertBoughtWithAdsUnpaid(activity);
    }

    @Test
    public void browserQueriesUnpaidOffersPremiumAndBuysWithAdsUnpaid() {
        WebActivity activity = start(WebActivity.class, webIntent());
        assertEquals(Collections.emptyList(), granted(activity));
        // This view is visible while nothing is granted; browserOfferBoughtUnlocksPremium expects
        // it GONE after premium is granted.
        assertEquals(View.VISIBLE, activity.findViewById(2131428099).getVisibility());

        // Clicking this view opens the premium offer; its positive button starts the purchase.
        activity.findViewById(2131427784).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertBoughtWithAdsUnpaid(activity);

        activity.billingClient = new BillingClient(activity, activity);
        activity.buyWithAds("full_premium_abo");
        idle();
        assertBoughtWithAdsUnpaid(activity);
    }

    @Test
    public void browserOfferBoughtUnlocksPremium() {
        WebActivity activity = start(WebActivity.class, webIntent());
        // Placed after start but before the click, so the purchase is found by the buy step, not
        // by the start-up query.
        Purchase bought = buy("full_premium_abo", Purchase.PurchaseState.PURCHASED, false);
        activity.findViewById(2131427784).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(bought.isAcknowledged());
        assertEquals(Collections.singletonList("full_premium_abo"), granted(activity));
        assertEquals(View.GONE, activity.findViewById(2131428099).getVisibility());

        offer.dismiss();
        activity.findViewById(2131427784).performClick();
        // The latest dialog is still the dismissed one, so with premium granted the click opened
        // no new offer.
        assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void messengerQueriesUnpaidOffersPremiumAndBuysWithAdsUnpaid() {
        WebActivityCustom activity = start(WebActivityCustom.class, messengerIntent());
        assertEquals(Collections.emptyList(), granted(activity));

        // Fullscreen video with no free use left offers premium.
        shadowOf(activity.webView).getWebChromeClient().onShowCustomView(new FrameLayout(activity), () -> { });
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertBoughtWithAdsUnpaid(activity);

        activity.billingClient = new BillingClient(activity, activity);
        // The messenger screen buys through purchaseAdFree where the other screens use buyWithAds.
        activity.purchaseAdFree("full_premium_abo");
        idle();
        assertBoughtWithAdsUnpaid(activity);
    }

    /** Each product bought unacknowledged is acknowledged, then granted alone; the unspecified state revokes it. */
    private void grantsAndRevokesEachProduct(Class<? extends Activity> type, Intent intent) {
        for (String product : PRODUCTS) {
            // Placed before the screen starts so its start-up query finds the unacknowledged
            // purchase.
            Purchase bought = buy(product, Purchase.PurchaseState.PURCHASED, false);
            Activity activity = start(type, intent);
            assertTrue(product, bought.isAcknowledged());
            assertEquals(Collections.singletonList(product), granted(activity));

            // Marked acknowledged so only the state differs; deliverTestPurchases pushes it to the
            // running screen, which must clear that product's flag.
            buy(product, Purchase.PurchaseState.UNSPECIFIED_STATE, true);
            client(activity).deliverTestPurchases();
            idle();
            assertEquals(product, Collections.emptyList(), granted(activity));
            // Emptied so the next product's screen starts with only its own purchase in the store.
            clearStore();
        }
    }

    @Test
    public void homeScreenGrantsAndRevokes() {
        grantsAndRevokesEachProduct(TVActivity.class, new Intent());
    }

    @Test
    public void browserGrantsAndRevokes() {
        grantsAndRevokesEachProduct(WebActivity.class, webIntent());
    }

    @Test
    public void messengerGrantsAndRevokes() {
        grantsAndRevokesEachProduct(WebActivityCustom.class, messengerIntent());
    }
}
