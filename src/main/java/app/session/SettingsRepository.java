/*
 * Delegates settings loading to the held SessionSettingsSource, returning fetchSettings' result
 * unchanged with the caller's continuation passed straight through.
 */
package app.session;

import kotlin.coroutines.Continuation;

/** Loads the session settings from their source. */
public final class SettingsRepository {
    public final SessionSettingsSource source;

    public SettingsRepository(SessionSettingsSource source) {
        this.source = source;
    }

    public Object load(Continuation completion) {
        return source.fetchSettings(completion);
    }
}
