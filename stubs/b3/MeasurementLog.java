package b3;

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

        public void c(String message) {
            lines.add(message);
            Log.println(priority, "FA", message);
        }

        public void b(Object value, String message) {
            c(message + ": " + value);
        }

        public void a(Object first, Object second, String message) {
            c(message + ": " + first + ", " + second);
        }
    }

    public final Channel B = new Channel(Log.ERROR);
    public final Channel E = new Channel(Log.WARN);
    public final Channel H = new Channel(Log.VERBOSE);
    public final Channel I = new Channel(Log.DEBUG);
    public final Channel J = new Channel(Log.VERBOSE);
}
