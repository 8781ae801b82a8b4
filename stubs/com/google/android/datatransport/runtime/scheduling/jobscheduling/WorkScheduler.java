package com.google.android.datatransport.runtime.scheduling.jobscheduling;

/** Stand-in for the data transport's work scheduler: asked to run an upload later. */
public interface WorkScheduler {
    void schedule(String backendName, int attempt);
}
