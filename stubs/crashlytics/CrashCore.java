package crashlytics;

/** Stand-in for the crash reporter's core: the time it started and its log controller. */
public final class CrashCore {
    public final long startTime;
    public final LogController controller;

    public CrashCore(long startTime, LogController controller) {
        this.startTime = startTime;
        this.controller = controller;
    }
}
