package crashlytics;

/** Stand-in for the crash reporter's log write job: writes one line to the controller's log. */
public final class LogWriteTask implements Runnable {
    private final LogController controller;
    private final long offsetMillis;
    private final String message;

    public LogWriteTask(LogController controller, long offsetMillis, String message) {
        this.controller = controller;
        this.offsetMillis = offsetMillis;
        this.message = message;
    }

    @Override
    public void run() {
        controller.writeToLog(offsetMillis, message);
    }
}
