package androidx.datastore.preferences.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the data store's mutable preferences: a key to value map that refuses changes once
 * frozen (preferences handed back to the store are frozen).
 */
public final class MutablePreferences extends Preferences {
    public final Map<Preferences.Key, Object> preferencesMap;
    private boolean frozen;

    public MutablePreferences(boolean frozen) {
        this(new LinkedHashMap<>(), frozen);
    }

    public MutablePreferences(Map<Preferences.Key, Object> map, boolean frozen) {
        this.preferencesMap = map;
        this.frozen = frozen;
    }

    /** Throws IllegalStateException when these preferences may no longer change. */
    public void checkNotFrozen() {
        if (frozen) {
            throw new IllegalStateException("Do not mutate preferences once returned to the store.");
        }
    }

    public void set(Preferences.Key key, Object value) {
        checkNotFrozen();
        preferencesMap.put(key, value);
    }

    public Object get(Preferences.Key key) {
        return preferencesMap.get(key);
    }

    /** A changeable copy. */
    public MutablePreferences toMutablePreferences() {
        return new MutablePreferences(new LinkedHashMap<>(preferencesMap), false);
    }

    @Override
    public String toString() {
        return preferencesMap.toString();
    }
}
