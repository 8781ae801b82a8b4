package com.google.firebase.perf.metrics;

/**
 * Stand-in for Firebase Performance's app start trace: holds only the two fields the app's start
 * dispatcher reads and sets (onCreateTime, the time the first screen came up, null until it does;
 * isStartedFromBackground, set when the start is judged to have gone to the background before that).
 */
public class AppStartTrace {
    public Object onCreateTime;
    public boolean isStartedFromBackground;
}
