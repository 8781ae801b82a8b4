package app.callbacks;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import bravonex.tv.webbrowser.tvapp.activities.TVActivity;
import bravonex.tv.webbrowser.tvapp.activities.WebActivityCustom;

import java.util.List;

/**
 * The app's query of the premium subscription, told apart by how it is made.
 * - SubscriptionQuery(11, false): product details query parameters; skuType is the product type
 *   ("inapp" or "subs"), skuList the list of product ids.
 * - SubscriptionQuery(holder, kind): keeps the holder. As a billing setup listener, kind 13 (a
 *   TVActivity) and kind 14 (a WebActivityCustom) query the premium subscription's details once
 *   setup is OK, so that buying with ads goes on to the purchase flow. Kind 0 only keeps it
 *   (AppHelper's app set ID fallback keeps its AppSetIdClient here).
 */
public final class SubscriptionQuery implements BillingClientStateListener {
    public final int kind;
    public String skuType;
    public List<String> skuList;
    public Object holder;

    public SubscriptionQuery(int kind, boolean unused) {
        this.kind = kind;
    }

    public SubscriptionQuery(Object holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.responseCode != 0) {
            return;
        }
        if (kind == 13) {
            ((TVActivity) holder).querySubscription("full_premium_abo");
        } else if (kind == 14) {
            ((WebActivityCustom) holder).querySubscription("full_premium_abo");
        }
    }
}
