package app.rating;

import java.util.HashMap;

/**
 * A node of the blocked-domain trie: blocked marks a listed domain; children by label in entries.
 * The raw HashMap means readers must cast entries. blocked starts as false.
 */
public final class EntryStore {
    public boolean blocked = false;
    public final HashMap entries = new HashMap();
}
