/*
 * Settings source contract: a suspending fetch, nullable sampling-rate and enabled reads, and a
 * settings flow.
 */
package app.session;

import flows.SettingsFlow;
import kotlin.coroutines.Continuation;

public interface SessionSettingsSource {
    Object fetchSettings(Continuation completion);

    Double getSessionSamplingRate();

    Boolean isSessionEnabled();

    SettingsFlow getSettingsFlow();
}
