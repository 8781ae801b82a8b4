package com.google.android.datatransport.runtime.time;

/** Stand-in for the data transport's clock. */
public interface Clock {
    long getTime();
}
