package upload;

import scheduling.SchedulerConfig;
import timing.TimeSource;

/** Stand-in for the data transport's upload timing: when the next upload is due. */
public final class UploadTask {
    public final TimeSource clock;
    public final SchedulerConfig config;

    public UploadTask(TimeSource clock, SchedulerConfig config) {
        this.clock = clock;
        this.config = config;
    }

    public long nextUploadTime() {
        return clock.getTime() + config.delayMillis;
    }
}
