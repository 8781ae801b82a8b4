package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Play Billing (answers unpaid): the details of a product, as JSON. The billing
 * stand-in fills in the product id and type it was asked for; it knows no price.
 */
public final class SkuDetails {
    public final JSONObject detailsJson;

    public SkuDetails(String json) throws JSONException {
        this.detailsJson = new JSONObject(json);
    }

    public String getSku() {
        return detailsJson.optString("productId");
    }
}
