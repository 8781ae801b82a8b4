package app.session;

import java.util.LinkedHashMap;

import kotlin.coroutines.Continuation;
import prefs.EditablePreferences;
import prefs.PreferenceKey;

/**
 * The session settings store: the last saved preferences, frozen. update writes one key through a
 * PreferenceUpdate, which saves the result here.
 */
public final class PreferenceStore {
    public volatile EditablePreferences saved = new EditablePreferences(true);

    /** Keeps a frozen copy of preferences as the saved state of store. */
    public static void save(PreferenceStore store, EditablePreferences preferences) {
        store.saved = new EditablePreferences(new LinkedHashMap<>(preferences.map), true);
    }

    /** Writes value under key (null removes the key) and saves. */
    public Object update(PreferenceKey key, Object value, Continuation completion) {
        return new PreferenceUpdate(value, key, this, completion).invoke(saved.toMutable(), completion);
    }

    public Object get(PreferenceKey key) {
        return saved.get(key);
    }
}
