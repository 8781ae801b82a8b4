package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.List;

/** Stand-in for the realtime client's completion step (made with a kind): keeps the fetch result. */
public class RealtimeFetchListener implements OnCompleteListener<List<Task<?>>> {
    public final int kind;
    public final ConfigRealtimeHttpClient client;
    public final Task<?> result;

    public RealtimeFetchListener(int kind, ConfigRealtimeHttpClient client, Task<?> result) {
        this.kind = kind;
        this.client = client;
        this.result = result;
    }

    @Override
    public void onComplete(Task<List<Task<?>>> task) {
        client.lastFetch = result;
    }
}
