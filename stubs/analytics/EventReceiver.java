package analytics;

import android.os.Bundle;

/** Stand-in for the crash reporter's analytics event receiver: told of each analytics event. */
public interface EventReceiver {
    void logEvent(String name, Bundle params);
}
