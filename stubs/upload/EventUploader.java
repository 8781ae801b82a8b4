package upload;

import providers.ValueSource;
import scheduling.SchedulerConfig;

/**
 * Stand-in for the data transport's uploader: holds the sources it is built from; upload asks the
 * scheduler to try again later, as nothing is sent here (no network).
 */
public final class EventUploader {
    public final ValueSource contextSource;
    public final ValueSource backendSource;
    public final ValueSource storeSource;
    public final ValueSource clockSource;
    public final UploadScheduler scheduler;
    public final UploadGuard guard;
    public final SchedulerConfig config;

    public EventUploader(ValueSource contextSource, ValueSource backendSource, ValueSource storeSource,
            ValueSource clockSource, UploadScheduler scheduler, UploadGuard guard, SchedulerConfig config) {
        this.contextSource = contextSource;
        this.backendSource = backendSource;
        this.storeSource = storeSource;
        this.clockSource = clockSource;
        this.scheduler = scheduler;
        this.guard = guard;
        this.config = config;
    }

    public void upload(String backendName, int attempt) {
        scheduler.schedule(backendName, attempt + 1);
    }
}
