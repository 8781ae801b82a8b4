package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import providers.ValueSource;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Stand-in for the data transport's uploader: holds the sources it is built from; upload asks the
 * scheduler to try again later, as nothing is sent here (no network).
 */
public final class Uploader {
    public final ValueSource contextSource;
    public final ValueSource backendSource;
    public final ValueSource storeSource;
    public final ValueSource clockSource;
    public final WorkScheduler scheduler;
    public final SynchronizationGuard guard;
    public final SchedulerConfig config;

    public Uploader(ValueSource contextSource, ValueSource backendSource, ValueSource storeSource,
            ValueSource clockSource, WorkScheduler scheduler, SynchronizationGuard guard, SchedulerConfig config) {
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
