package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing (answers unpaid): a purchase. The billing stand-in owns none; only a
 * test makes one and hands it to BillingClient.setTestPurchases.
 */
public final class Purchase {
    /** The purchase states getPurchaseState() answers. */
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private final ArrayList<String> productIds;
    private final int state;
    private final String token;
    private boolean acknowledged;

    public Purchase(List<String> productIds, int state, String token, boolean acknowledged) {
        this.productIds = new ArrayList<>(productIds);
        this.state = state;
        this.token = token;
        this.acknowledged = acknowledged;
    }

    public int getPurchaseState() {
        return state;
    }

    public String getPurchaseToken() {
        return token;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(productIds);
    }

    /** Marks the purchase acknowledged; the billing stand-in calls it on a successful acknowledgement. */
    public void setAcknowledged() {
        acknowledged = true;
    }

    /** The purchase as JSON, from its own fields. */
    public String getOriginalJson() {
        try {
            return new JSONObject()
                .put("productIds", new JSONArray(productIds))
                .put("purchaseState", state)
                .put("purchaseToken", token)
                .put("acknowledged", acknowledged)
                .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** No store signs the stand-in's purchases, so the signature is empty. */
    public String getSignature() {
        return "";
    }
}
