package app.session;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Remote session settings. They are not fetched (the app makes no network calls for them), so
 * fetchSettings completes at once and the settings from the manifest apply.
 */
public final class ConfigRepository {
    public Object fetchSettings(Continuation completion) {
        return Unit.INSTANCE;
    }
}
