package app.session;

import java.util.LinkedHashMap;

import kotlin.coroutines.Continuation;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

/**
 * The session settings store: the last saved preferences, frozen. update writes one key through a
 * PreferenceUpdate, which saves the result here.
 */
public final class PreferenceStore {
    public volatile MutablePreferences saved = new MutablePreferences(true);

    /** Keeps a frozen copy of preferences as the saved state of store. */
    public static void save(PreferenceStore store, MutablePreferences preferences) {
        store.saved = new MutablePreferences(new LinkedHashMap<>(preferences.preferencesMap), true);
    }

    /** Writes value under key (null removes the key) and saves. */
    public Object update(Preferences.Key key, Object value, Continuation completion) {
        return new PreferenceUpdate(value, key, this, completion).invoke(saved.toMutablePreferences(), completion);
    }

    public Object get(Preferences.Key key) {
        return saved.get(key);
    }
}
