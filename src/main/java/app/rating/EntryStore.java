package app.rating;

import java.util.HashMap;

/**
 * The raw HashMap means readers must cast entries. loaded starts as false.
 */
public final class EntryStore {
    public boolean loaded = false;
    public final HashMap entries = new HashMap();
}
