package connector;

import android.os.Bundle;

/** Stand-in for the analytics connector: logs an event under an origin. */
public interface EventConnector {
    void logEvent(String origin, String name, Bundle params);
}
