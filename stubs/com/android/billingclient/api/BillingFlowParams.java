package com.android.billingclient.api;

import java.util.ArrayList;

/**
 * Stand-in for Play Billing (answers unpaid): the parameters of a purchase flow, the product
 * details of what is to be bought. Made through the builder {@link #newBuilder()}.
 */
public final class BillingFlowParams {
    public final ArrayList<SkuDetails> skuDetailsList;

    public BillingFlowParams(ArrayList<SkuDetails> skuDetailsList) {
        this.skuDetailsList = skuDetailsList;
    }

    /** A new builder for these parameters. */
    public static Builder newBuilder() {
        return new Builder();
    }

    /** Builds the parameters of a purchase flow from the product details in skuDetailsList. */
    public static final class Builder {
        public ArrayList<SkuDetails> skuDetailsList;

        /** Builds the purchase flow parameters. */
        public BillingFlowParams build() {
            return new BillingFlowParams(
                skuDetailsList == null ? new ArrayList<>() : new ArrayList<>(skuDetailsList));
        }
    }
}
