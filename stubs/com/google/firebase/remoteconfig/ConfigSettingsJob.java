package com.google.firebase.remoteconfig;

import java.util.concurrent.Callable;

/**
 * Stand-in for Remote Config's settings job (kind 0): applies the given settings to the remote
 * config when called, as run on the config's executor.
 */
public final class ConfigSettingsJob implements Callable<Void> {
    public final int kind;
    public final FirebaseRemoteConfig config;
    public final FirebaseRemoteConfigSettings settings;

    public ConfigSettingsJob(int kind, FirebaseRemoteConfig config, FirebaseRemoteConfigSettings settings) {
        this.kind = kind;
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Void call() {
        synchronized (config) {
            config.fetchTimeoutSeconds = settings.fetchTimeoutInSeconds;
            config.minimumFetchIntervalSeconds = settings.minimumFetchIntervalInSeconds;
        }
        return null;
    }
}
