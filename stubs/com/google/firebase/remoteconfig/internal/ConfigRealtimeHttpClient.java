package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;

import java.util.Date;
import java.util.concurrent.Executor;

/**
 * Stand-in for the remote config realtime client: canMakeHttpStreamConnection() tells whether it
 * may fetch; metadataClient keeps the time before which it must wait
 * (metadataClient.getRealtimeBackoffMetadata().getBackoffEndTime());
 * retryHttpConnectionWhenBackoffEnds() waits instead; firebaseInstallations is the installations
 * client; executor runs the fetch steps; the last fetch result is kept in lastFetch.
 */
public class ConfigRealtimeHttpClient {
    /** The client's backoff state. */
    public static final class RealtimeBackoffMetadata {
        private final Date backoffEndTime = new Date(0);

        public Date getBackoffEndTime() {
            return backoffEndTime;
        }
    }

    /** Keeps the backoff state. */
    public static final class ConfigMetadataClient {
        private final RealtimeBackoffMetadata state = new RealtimeBackoffMetadata();

        public RealtimeBackoffMetadata getRealtimeBackoffMetadata() {
            return state;
        }
    }

    public final ConfigMetadataClient metadataClient = new ConfigMetadataClient();
    public final Object firebaseInstallations;
    public final Executor executor;
    public boolean enabled = true;
    public int waits;
    public volatile Task<?> lastFetch;

    public ConfigRealtimeHttpClient(Object firebaseInstallations, Executor executor) {
        this.firebaseInstallations = firebaseInstallations;
        this.executor = executor;
    }

    public boolean canMakeHttpStreamConnection() {
        return enabled;
    }

    public void retryHttpConnectionWhenBackoffEnds() {
        waits++;
    }
}
