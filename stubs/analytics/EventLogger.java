package analytics;

import android.os.Bundle;

/** Stand-in for the crash reporter's analytics logger: logs an app exception event ("_ae"). */
public interface EventLogger {
    void logAppEvent(Bundle params);
}
