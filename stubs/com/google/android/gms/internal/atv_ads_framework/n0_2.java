package com.google.android.gms.internal.atv_ads_framework;

import android.content.Context;

import java.util.ArrayList;

/**
 * Stand-in for Play Billing (answers unpaid) and Play services internals: a merged class. Made
 * with no arguments (P1.d.a()) it builds the parameters of a purchase flow from the product
 * details in x; made with (context, kind) it only keeps them.
 */
public final class n0_2 {
    public ArrayList x;
    public final Context context;
    public final int kind;

    public n0_2() {
        this(null, 0);
    }

    public n0_2(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    /** Builds the purchase flow parameters. */
    @SuppressWarnings("unchecked")
    public P1.d m() {
        return new P1.d(x == null ? new ArrayList() : new ArrayList(x));
    }
}
