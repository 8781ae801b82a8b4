package com.google.android.gms.internal.measurement;

import android.net.Uri;

import java.util.UUID;

/** Stand-in for media3's DRM configuration builder: a is the licence URI, e the scheme; both unset. */
public final class S1_2 {
    public Uri a;
    public UUID e;
}
