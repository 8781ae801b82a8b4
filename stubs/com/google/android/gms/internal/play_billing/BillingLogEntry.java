package com.google.android.gms.internal.play_billing;

/** Stand-in for a Play Billing log entry: the reason and operation codes and the result it records. */
public final class BillingLogEntry {
    public final int reason;
    public final int operation;
    public final Object result;

    public BillingLogEntry(int reason, int operation, Object result) {
        this.reason = reason;
        this.operation = operation;
        this.result = result;
    }
}
