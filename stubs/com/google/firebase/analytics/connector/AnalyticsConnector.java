package com.google.firebase.analytics.connector;

import android.os.Bundle;

/** Stand-in for the analytics connector: logs an event under an origin. */
public interface AnalyticsConnector {
    void logEvent(String origin, String name, Bundle params);
}
