package com.google.ads.interactivemedia.v3.api;

/** Stand-in for the IMA ads SDK settings: an empty settings object; nothing reads it. */
public final class ImaSdkSettings {
}
