package com.android.billingclient.api;

/**
 * Stand-in for Play Billing (answers unpaid): the result a billing call reports, its response
 * code (0 OK, 1 user canceled, 7 already owned, 8 not owned).
 */
public final class BillingResult {
    public final int responseCode;

    public BillingResult(int code) {
        this.responseCode = code;
    }
}
