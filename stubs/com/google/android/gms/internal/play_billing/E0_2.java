package com.google.android.gms.internal.play_billing;

/** Stand-in for a Play Billing log entry: the reason and operation codes and the result it records. */
public final class E0_2 {
    public final int reason;
    public final int operation;
    public final Object result;

    public E0_2(int reason, int operation, Object result) {
        this.reason = reason;
        this.operation = operation;
        this.result = result;
    }
}
