package crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Stand-in for the crash reporter's log controller: log lines are written on its worker and kept
 * in memory (no file, no upload), each with its time offset.
 */
public final class LogController {
    public final ExecutorService worker;
    public final List<String> lines = Collections.synchronizedList(new ArrayList<>());
    public final List<Long> offsets = Collections.synchronizedList(new ArrayList<>());

    public LogController(ExecutorService worker) {
        this.worker = worker;
    }

    public void writeToLog(long offsetMillis, String message) {
        offsets.add(offsetMillis);
        lines.add(message);
    }
}
