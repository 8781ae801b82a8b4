package app.session;

import flows.SettingsFlow;
import suspension.Resumable;

/**
 * Getters return boxed types, so callers must handle null when no value is known.
 */
public interface SessionSettingsSource {
    Object fetchSettings(Resumable completion);

    Double getSessionSamplingRate();

    Boolean isSessionEnabled();

    SettingsFlow getSettingsFlow();
}
