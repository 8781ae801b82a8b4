package com.google.android.gms.internal.atv_ads_framework;

import android.content.Context;

/**
 * Stand-in for a Play services internal of the Android TV ads framework, made from a context
 * and a kind (AppHelper's kind 20 makes one with kind 11); it only keeps them.
 */
public final class ContextHolder {
    public final Context context;
    public final int kind;

    public ContextHolder(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
