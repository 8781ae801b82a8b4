package measurement;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the measurement service's log: channels by level; each line is logged and kept. */
public final class MeasurementLog {
    /** One log level. */
    public static final class Channel {
        private final int priority;
        public final List<String> lines = Collections.synchronizedList(new ArrayList<>());

        Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            lines.add(message);
            Log.println(priority, "FA", message);
        }

        public void log(Object value, String message) {
            log(message + ": " + value);
        }

        public void log(Object first, Object second, String message) {
            log(message + ": " + first + ", " + second);
        }
    }

    public final Channel error = new Channel(Log.ERROR);
    public final Channel warning = new Channel(Log.WARN);
    public final Channel verbose = new Channel(Log.VERBOSE);
    public final Channel debug = new Channel(Log.DEBUG);
    /** A second verbose channel, for finer detail. */
    public final Channel trace = new Channel(Log.VERBOSE);
}
