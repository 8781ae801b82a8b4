package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the realtime client's fetch step after the installation ID and token are known:
 * fails with the first task's error, else gives both results (no network call is made).
 */
public class RealtimeFetchContinuation implements Continuation<List<Task<?>>, Task<Object>> {
    public final Object client;
    public final Task<?> first;
    public final Task<?> second;
    public final int kind;

    public RealtimeFetchContinuation(Object client, Task<?> first, Task<?> second, int kind) {
        this.client = client;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public Task<Object> then(Task<List<Task<?>>> all) {
        if (!first.isSuccessful()) {
            return Tasks.forException(new Exception("Installation ID unavailable", first.getException()));
        }
        if (!second.isSuccessful()) {
            return Tasks.forException(new Exception("Installation token unavailable", second.getException()));
        }
        return Tasks.forResult(Arrays.asList(first.getResult(), second.getResult()));
    }
}
