package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.BillingLogEntry;

/** Stand-in for Play Billing's log entry builder. */
public final class LogEntryBuilder {
    private LogEntryBuilder() {
    }

    public static BillingLogEntry build(int reason, int operation, BillingResult result) {
        return new BillingLogEntry(reason, operation, result);
    }
}
