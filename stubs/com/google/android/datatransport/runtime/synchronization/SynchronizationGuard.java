package com.google.android.datatransport.runtime.synchronization;

/** Stand-in for the data transport's synchronization guard: runs a critical section. */
public interface SynchronizationGuard {
    Object runCriticalSection(java.util.concurrent.Callable<?> section) throws Exception;
}
