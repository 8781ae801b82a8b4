package app.rating;

import java.util.HashMap;

/**
 * The raw HashMap means readers must cast entries. areContentsTheSame starts as false.
 */
public final class EntryStore {
    public boolean areContentsTheSame = false;
    public final HashMap entries = new HashMap();
}
