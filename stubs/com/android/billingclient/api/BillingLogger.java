package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.internal.play_billing.BillingLogEntry;

/** Stand-in for the Play Billing logger: keeps each log entry. */
public class BillingLogger {
    public final List<BillingLogEntry> entries = new ArrayList<>();

    public void log(BillingLogEntry entry) {
        entries.add(entry);
    }
}
