package app.callbacks;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.atv_ads_framework.n0_2;

import java.util.ArrayList;
import java.util.List;

import ads.AdsLoader;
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
        int i = WebActivityCustom.initialFlag;
        WebActivityCustom activity = this.activity;
        w5.g.e(activity, "this$0");
        w5.g.e(billingResult, "billingResult");
        // Launch the purchase flow for the first returned product
        if (billingResult.b == 0 && skuDetailsList != null && skuDetailsList.size() > 0) {
            n0_2 newBuilder = P1.d.a();
            SkuDetails skuDetails = (SkuDetails) skuDetailsList.get(0);
            ArrayList arrayList = new ArrayList();
            arrayList.add(skuDetails);
            newBuilder.x = arrayList;
            P1.d params = newBuilder.m();
            P1.b_2 billingClient = activity.billingClient;
            w5.g.b(billingClient);
            billingClient.c(activity, params);
        }
    }

    @Override
    public AdsLoader getAdsLoader() {
        int i = WebActivityCustom.initialFlag;
        WebActivityCustom activity = this.activity;
        w5.g.e(activity, "this$0");
        return activity.adsLoader;
    }

    @Override
    public void c(P1.e_2 billingResult, List list) {
        WebActivityCustom activity = this.activity;
        switch (this.mode) {
            case 1:
                int i = WebActivityCustom.initialFlag;
                w5.g.e(activity, "this$0");
                w5.g.e(billingResult, "billingResult");
                w5.g.e(list, "list");
                activity.handleInAppPurchases(list);
                return;
            case 2:
                int i2 = WebActivityCustom.initialFlag;
                w5.g.e(activity, "this$0");
                w5.g.e(billingResult, "billingResult");
                w5.g.e(list, "list");
                activity.handleSubscriptionPurchases(list);
                return;
            case 9:
                w5.g.e(activity, "this$0");
                w5.g.e(billingResult, "billingResult");
                w5.g.e(list, "list");
                if (list.size() > 0) {
                    activity.handleInAppPurchases(list);
                    return;
                } else {
                    PrefsHelper.setFullscreenModulePurchased(activity, false);
                    return;
                }
            default:
                w5.g.e(activity, "this$0");
                w5.g.e(billingResult, "billingResult");
                w5.g.e(list, "list");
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
                int i = WebActivityCustom.initialFlag;
                w5.g.e(activity, "this$0");
                w5.g.e(billingResult, "billingResult");
                if (billingResult.b == 0) {
                    PrefsHelper.setPremiumPurchased(activity, true);
                    return;
                }
                return;
            case 5:
                int i2 = WebActivityCustom.initialFlag;
                w5.g.e(activity, "this$0");
                w5.g.e(billingResult, "billingResult");
                if (billingResult.b == 0) {
                    PrefsHelper.setFullscreenModulePurchased(activity, true);
                    return;
                }
                return;
            case 6:
                int i3 = WebActivityCustom.initialFlag;
                w5.g.e(activity, "this$0");
                w5.g.e(billingResult, "billingResult");
                if (billingResult.b == 0) {
                    PrefsHelper.setIncognitoPurchased(activity, true);
                    return;
                }
                return;
            case 7:
                int i4 = WebActivityCustom.initialFlag;
                w5.g.e(activity, "this$0");
                w5.g.e(billingResult, "billingResult");
                if (billingResult.b == 0) {
                    PrefsHelper.setDownloadPurchased(activity, true);
                    return;
                }
                return;
            default:
                int i5 = WebActivityCustom.initialFlag;
                w5.g.e(activity, "this$0");
                w5.g.e(billingResult, "billingResult");
                if (billingResult.b == 0) {
                    PrefsHelper.setVideoFullscreenPurchased(activity, true);
                    return;
                }
                return;
        }
    }
}
