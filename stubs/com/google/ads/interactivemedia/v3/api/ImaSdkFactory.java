package com.google.ads.interactivemedia.v3.api;

import android.content.Context;

/**
 * Stand-in for the IMA ads SDK factory: makes settings objects and records the initialisation;
 * nothing is fetched or loaded.
 */
public final class ImaSdkFactory {
    private static ImaSdkFactory instance;

    /** The settings the SDK was last initialised with, null before. */
    public ImaSdkSettings initializedSettings;

    private ImaSdkFactory() {
    }

    public static synchronized ImaSdkFactory getInstance() {
        if (instance == null) {
            instance = new ImaSdkFactory();
        }
        return instance;
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new ImaSdkSettings();
    }

    public void initialize(Context context, ImaSdkSettings settings) {
        this.initializedSettings = settings;
    }
}
