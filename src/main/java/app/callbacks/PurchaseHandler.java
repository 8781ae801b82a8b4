package app.callbacks;

import kotlin.jvm.internal.Intrinsics;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.atv_ads_framework.n0_2;

import java.util.ArrayList;
import java.util.List;

import androidx.media3.exoplayer.ima.ImaAdsLoader;
import bravonex.tv.webbrowser.tvapp.activities.WebActivityCustom;
import prefs.PrefsHelper;
import ads.AdsLoaderProvider;

public final class PurchaseHandler implements AdsLoaderProvider, P1.f_2, P1.h_2, P1.a_2 {
    public final int mode;
    public final WebActivityCustom activity;

    public PurchaseHandler(WebActivityCustom webActivityCustom, int i) {
        this.mode = i;
        this.activity = webActivityCustom;
    }

    @Override
    public void a(P1.e_2 billingResult, ArrayList skuDetailsList) {
        WebActivityCustom activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // Launch the purchase flow for the first returned product
        if (billingResult.b == 0 && skuDetailsList != null && skuDetailsList.size() > 0) {
            n0_2 newBuilder = P1.d.a();
            SkuDetails skuDetails = (SkuDetails) skuDetailsList.get(0);
            ArrayList arrayList = new ArrayList();
            arrayList.add(skuDetails);
            newBuilder.x = arrayList;
            P1.d params = newBuilder.m();
            P1.b_2 billingClient = activity.billingClient;
            Intrinsics.checkNotNull(billingClient);
            billingClient.c(activity, params);
        }
    }

    @Override
    public ImaAdsLoader getAdsLoader() {
        WebActivityCustom activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        return activity.adsLoader;
    }

    @Override
    public void c(P1.e_2 billingResult, List list) {
        WebActivityCustom activity = this.activity;
        switch (this.mode) {
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                Intrinsics.checkNotNullParameter(list, "list");
                activity.handleInAppPurchases(list);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                Intrinsics.checkNotNullParameter(list, "list");
                activity.handleSubscriptionPurchases(list);
                return;
            case 9:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                Intrinsics.checkNotNullParameter(list, "list");
                if (list.size() > 0) {
                    activity.handleInAppPurchases(list);
                    return;
                } else {
                    PrefsHelper.setFullscreenModulePurchased(activity, false);
                    return;
                }
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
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
    public void d(P1.e_2 billingResult) {
        WebActivityCustom activity = this.activity;
        switch (this.mode) {
            case 4:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                if (billingResult.b == 0) {
                    PrefsHelper.setPremiumPurchased(activity, true);
                    return;
                }
                return;
            case 5:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                if (billingResult.b == 0) {
                    PrefsHelper.setFullscreenModulePurchased(activity, true);
                    return;
                }
                return;
            case 6:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                if (billingResult.b == 0) {
                    PrefsHelper.setIncognitoPurchased(activity, true);
                    return;
                }
                return;
            case 7:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                if (billingResult.b == 0) {
                    PrefsHelper.setDownloadPurchased(activity, true);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                if (billingResult.b == 0) {
                    PrefsHelper.setVideoFullscreenPurchased(activity, true);
                    return;
                }
                return;
        }
    }
}
