/*
 * Handles Play Billing callbacks for a web activity and turns their results into stored purchase
 * flags or purchase handling on the activity. A single mode number, fixed at construction, selects
 * what onQueryPurchasesResponse and onAcknowledgePurchaseResponse do, so each instance serves one
 * query or one acknowledgement. onSkuDetailsResponse and getAdsLoader ignore the mode.
 * FullscreenStateListener uses modes 9 and 10 for the purchase queries it runs after billing
 * setup.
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
import bravonex.tv.webbrowser.tvapp.activities.WebActivityCustom;
import prefs.PrefsHelper;
import ads.AdsLoaderProvider;

public final class PurchaseHandler implements AdsLoaderProvider, PurchasesResponseListener,
    AcknowledgePurchaseResponseListener, SkuDetailsResponseListener {
    /**
     * Query responses use 1, 2, 9 and any other value, the last as the subscription case with
     * reset. Acknowledgements use 4 to 7 and any other value for the video fullscreen flag.
     */
    public final int mode;
    public final WebActivityCustom activity;

    public PurchaseHandler(WebActivityCustom webActivityCustom, int mode) {
        this.mode = mode;
        this.activity = webActivityCustom;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, ArrayList skuDetailsList) {
        WebActivityCustom activity = this.activity;
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // Launch the purchase flow for the first returned product
        if (billingResult.responseCode == 0 && skuDetailsList != null && skuDetailsList.size() > 0) {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            // Only the first product is used even when several are returned; a failed or empty
            // response launches nothing.
            SkuDetails skuDetails = (SkuDetails) skuDetailsList.get(0);
            ArrayList selectedSkuDetails = new ArrayList();
            selectedSkuDetails.add(skuDetails);
            builder.skuDetailsList = selectedSkuDetails;
            BillingFlowParams params = builder.build();
            BillingClient billingClient = activity.billingClient;
            Intrinsics.checkNotNull(billingClient);
            billingClient.launchBillingFlow(activity, params);
        }
    }

    @Override
    public ImaAdsLoader getAdsLoader() {
        WebActivityCustom activity = this.activity;
        // Returns the ads loader the activity holds at the moment of the call.
        return activity.adsLoader;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        WebActivityCustom activity = this.activity;
        switch (this.mode) {
            // Modes 1 and 2 pass the list on even when it is empty and never clear a flag.
            case 1:
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                Intrinsics.checkNotNullParameter(list, "list");
                activity.handleInAppPurchases(list);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                Intrinsics.checkNotNullParameter(list, "list");
                activity.handleSubscriptionPurchases(list);
                return;
            case 9:
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                Intrinsics.checkNotNullParameter(list, "list");
                if (list.size() > 0) {
                    activity.handleInAppPurchases(list);
                    return;
                } else {
                    // When no in-app purchases are returned, the fullscreen module flag is reset
                    // to false. The response code is not read here, so an empty list from a failed
                    // query has the same effect.
                    PrefsHelper.setFullscreenModulePurchased(activity, false);
                    return;
                }
            // Mode 10 and any unlisted mode arrive here: subscriptions are handed on, or the
            // premium flag is reset when none are returned.
            default:
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                Intrinsics.checkNotNullParameter(list, "list");
                if (list.size() > 0) {
                    activity.handleSubscriptionPurchases(list);
                    return;
                } else {
                    PrefsHelper.setPremiumPurchased(activity, false);
                    return;
                }
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        WebActivityCustom activity = this.activity;
        switch (this.mode) {
            case 4:
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                // Each acknowledgement mode sets exactly one purchase flag, and only on response
                // code 0; a failed acknowledgement leaves the flag as it was.
                if (billingResult.responseCode == 0) {
                    PrefsHelper.setPremiumPurchased(activity, true);
                    return;
                }
                return;
            case 5:
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                if (billingResult.responseCode == 0) {
                    PrefsHelper.setFullscreenModulePurchased(activity, true);
                    return;
                }
                return;
            case 6:
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                if (billingResult.responseCode == 0) {
                    PrefsHelper.setIncognitoPurchased(activity, true);
                    return;
                }
                return;
            case 7:
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                if (billingResult.responseCode == 0) {
                    PrefsHelper.setDownloadPurchased(activity, true);
                    return;
                }
                return;
            // Any mode outside 4 to 7 marks the video fullscreen purchase.
            default:
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                if (billingResult.responseCode == 0) {
                    PrefsHelper.setVideoFullscreenPurchased(activity, true);
                    return;
                }
                return;
        }
    }
}
