package com.google.android.datatransport.runtime.scheduling.jobscheduling;

/** Stand-in for the data transport's scheduler settings: the delay before an upload is tried. */
public final class SchedulerConfig {
    public final long delayMillis;

    public SchedulerConfig(long delayMillis) {
        this.delayMillis = delayMillis;
    }
}
