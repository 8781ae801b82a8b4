package upload;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.time.Clock;

/** Stand-in for the data transport's upload timing: when the next upload is due. */
public final class UploadTask {
    public final Clock clock;
    public final SchedulerConfig config;

    public UploadTask(Clock clock, SchedulerConfig config) {
        this.clock = clock;
        this.config = config;
    }

    public long nextUploadTime() {
        return clock.getTime() + config.delayMillis;
    }
}
