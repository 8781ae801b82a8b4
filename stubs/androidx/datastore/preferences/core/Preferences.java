package androidx.datastore.preferences.core;

/** Stand-in for the data store's preferences: only their Key is used. */
public abstract class Preferences {
    /** Stand-in for a preference key: a name; keys with the same name are equal. */
    public static final class Key {
        public final String name;

        public Key(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Key && ((Key) other).name.equals(name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
