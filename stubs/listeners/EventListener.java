package listeners;

import android.os.Bundle;

/** Stand-in for the measurement SDK's event listener: told of each logged event. */
public interface EventListener {
    void onEvent(String origin, String name, Bundle params, long timestampMillis);
}
