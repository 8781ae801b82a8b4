package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/** Stand-in for Firebase Installations: an installation ID and a token made on the device. */
public class FirebaseInstallations {
    private final String id = UUID.randomUUID().toString();

    /** The installation ID. */
    public Task<String> getId() {
        return Tasks.forResult(id);
    }

    /** The installation's auth token. */
    public Task<String> getToken() {
        return Tasks.forResult("token-" + id);
    }
}
