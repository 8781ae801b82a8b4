/*
 * Turns Google Play Billing responses into actions on a WebActivity, and also hands out that
 * activity's IMA ads loader as an AdsLoaderProvider. One instance implements all four interfaces,
 * and the kind given at construction picks the branch each callback takes. A SKU details response
 * launches the purchase flow through the activity's billingClient. A purchases query response
 * passes the list to one of the activity's two handlers or clears a stored flag, and an
 * acknowledge response sets a stored flag through PrefsHelper. The instance keeps no state of its
 * own beyond the activity and kind.
 */
package app.callbacks;

import kotlin.jvm.internal.Intrinsics;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.api.BillingFlowParams;

import java.util.ArrayList;
import java.util.List;

import androidx.media3.exoplayer.ima.ImaAdsLoader;
import ads.AdsLoaderProvider;
import bravonex.tv.webbrowser.tvapp.activities.WebActivity;
import prefs.PrefsHelper;

/**
 * Billing callbacks for WebActivity; {@code kind} selects which purchase flag is handled.
 */
public final class BillingCallback implements SkuDetailsResponseListener, PurchasesResponseListener,
    AcknowledgePurchaseResponseListener, AdsLoaderProvider {
    /**
     * Selects which flag onQueryPurchasesResponse and onAcknowledgePurchaseResponse handle.
     * onSkuDetailsResponse and getAdsLoader ignore it.
     */
    public final int kind;
    /**
     * The activity whose billingClient, adsLoader, handlers and fullscreen refresh every callback
     * uses; it is set once in the constructor.
     */
    public final WebActivity activity;

    /**
     * Kind is not range-checked. A value that no case names takes the default branch in each
     * switch, so kind 5 hands non-empty query lists to handleSubscriptionPurchases and sets the
     * premium-active flag on a successful acknowledge.
     */
    public BillingCallback(WebActivity webActivity, int kind) {
        this.kind = kind;
        this.activity = webActivity;
    }

    /**
     * Only the first entry of the list goes into the purchase flow, and any others are ignored.
     * Nothing happens when the response code is not 0 or the list is null or empty.
     */
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, ArrayList skuDetailsList) {
        WebActivity webActivity = this.activity;
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // Launch the purchase flow for the first returned SKU
        if (billingResult.responseCode == 0 && skuDetailsList != null && skuDetailsList.size() > 0) {
            // The builder gets a fresh one-element list holding only that first SKU, not the list
            // the billing library passed in.
            BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
            SkuDetails skuDetails = (SkuDetails) skuDetailsList.get(0);
            ArrayList selectedSkuDetails = new ArrayList();
            selectedSkuDetails.add(skuDetails);
            flowBuilder.skuDetailsList = selectedSkuDetails;
            BillingFlowParams flowParams = flowBuilder.build();
            BillingClient billingClient = webActivity.billingClient;
            // Throws if the activity's billingClient is null when this asynchronous response
            // arrives, so the client must still be set at that point.
            Intrinsics.checkNotNull(billingClient);
            billingClient.launchBillingFlow(webActivity, flowParams);
        }
    }

    /**
     * Reads the activity's adsLoader field on every call with no null check, so callers get
     * whatever value the activity holds at that moment.
     */
    @Override
    public ImaAdsLoader getAdsLoader() {
        WebActivity webActivity = this.activity;
        return webActivity.adsLoader;
    }

    /**
     * The response code is never examined here; the billing result is only null-checked. Kinds 1
     * and 3 forward the list even when it is empty. Kind 9 sends a non-empty list to
     * handleInAppPurchases and clears the subscribed flag when the list is empty. The default
     * sends a non-empty list to handleSubscriptionPurchases and clears the in-app flag when it is
     * empty.
     */
    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        WebActivity webActivity = this.activity;
        switch (this.kind) {
            case 1:
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                Intrinsics.checkNotNullParameter(list, "list");
                webActivity.handleInAppPurchases(list);
                return;
            case 3:
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                Intrinsics.checkNotNullParameter(list, "list");
                webActivity.handleSubscriptionPurchases(list);
                return;
            case 9:
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                Intrinsics.checkNotNullParameter(list, "list");
                if (list.size() > 0) {
                    webActivity.handleInAppPurchases(list);
                } else {
                    PrefsHelper.setSubscribed(webActivity, false);
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                Intrinsics.checkNotNullParameter(list, "list");
                if (list.size() > 0) {
                    webActivity.handleSubscriptionPurchases(list);
                } else {
                    PrefsHelper.setInAppPurchased(webActivity, false);
                }
                return;
        }
    }

    /**
     * Every kind writes its flag only when the response code is 0, and any other value leaves
     * stored flags unchanged. Kinds 0, 2 and the default also refresh the fullscreen state; kinds 4
     * and 7 do not.
     */
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        WebActivity webActivity = this.activity;
        switch (this.kind) {
            // Worked case for kind 0: a response code of 0 writes the in-app flag as true before
            // updateFullscreenState is called, and any other code returns with nothing written.
            case 0:
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                if (billingResult.responseCode == 0) {
                    PrefsHelper.setInAppPurchased(webActivity, true);
                    webActivity.updateFullscreenState();
                    return;
                }
                return;
            case 2:
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                if (billingResult.responseCode == 0) {
                    PrefsHelper.setSubscribed(webActivity, true);
                    webActivity.updateFullscreenState();
                    return;
                }
                return;
            case 4:
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                if (billingResult.responseCode == 0) {
                    PrefsHelper.setAdsPurchased(webActivity, true);
                    return;
                }
                return;
            case 7:
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                if (billingResult.responseCode == 0) {
                    PrefsHelper.setFeaturePurchased(webActivity, true);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                if (billingResult.responseCode == 0) {
                    PrefsHelper.setPremiumActive(webActivity, true);
                    webActivity.updateFullscreenState();
                    return;
                }
                return;
        }
    }
}
