package O4;

import java.util.concurrent.Callable;

import N0.s_2;
import remoteconfig.RemoteConfig;

/**
 * Stand-in for Remote Config's settings job (kind 0): applies the given settings to the remote
 * config when called, as run on the config's executor.
 */
public final class a_2 implements Callable<Void> {
    public final int kind;
    public final RemoteConfig config;
    public final s_2 settings;

    public a_2(int kind, RemoteConfig config, s_2 settings) {
        this.kind = kind;
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Void call() {
        synchronized (config) {
            config.fetchTimeoutSeconds = settings.a;
            config.minimumFetchIntervalSeconds = settings.b;
        }
        return null;
    }
}
