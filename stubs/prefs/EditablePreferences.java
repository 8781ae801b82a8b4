package prefs;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the data store's mutable preferences: a key to value map that refuses changes once
 * frozen (preferences handed back to the store are frozen).
 */
public final class EditablePreferences {
    public final Map<PreferenceKey, Object> map;
    private boolean frozen;

    public EditablePreferences(boolean frozen) {
        this(new LinkedHashMap<>(), frozen);
    }

    public EditablePreferences(Map<PreferenceKey, Object> map, boolean frozen) {
        this.map = map;
        this.frozen = frozen;
    }

    /** Throws IllegalStateException when these preferences may no longer change. */
    public void ensureMutable() {
        if (frozen) {
            throw new IllegalStateException("Do not mutate preferences once returned to the store.");
        }
    }

    public void put(PreferenceKey key, Object value) {
        ensureMutable();
        map.put(key, value);
    }

    public Object get(PreferenceKey key) {
        return map.get(key);
    }

    /** A changeable copy. */
    public EditablePreferences toMutable() {
        return new EditablePreferences(new LinkedHashMap<>(map), false);
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
