package com.google.android.gms.internal.measurement;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import bravonex.tv.webbrowser.tvapp.activities.TVActivity;
import bravonex.tv.webbrowser.tvapp.activities.WebActivityCustom;

/**
 * The app's merged billing class under its renamed name, told apart by how it is made.
 * - K1_2(11, false): product details query parameters; x is the product type ("inapp" or
 *   "subs"), y the list of product ids.
 * - K1_2(holder, kind): y keeps the holder. As a billing setup listener, kind 13 (a TVActivity)
 *   and kind 14 (a WebActivityCustom) query the premium subscription's details once setup is OK,
 *   so that buying with ads goes on to the purchase flow.
 */
public final class K1_2 implements BillingClientStateListener {
    public final int kind;
    public Object x;
    public Object y;

    public K1_2(int kind, boolean unused) {
        this.kind = kind;
    }

    public K1_2(Object holder, int kind) {
        this.kind = kind;
        this.y = holder;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.responseCode != 0) {
            return;
        }
        if (kind == 13) {
            ((TVActivity) y).querySubscription("full_premium_abo");
        } else if (kind == 14) {
            ((WebActivityCustom) y).querySubscription("full_premium_abo");
        }
    }
}
