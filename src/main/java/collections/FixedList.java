/*
 * Base of the read-only lists: subclasses supply get and size, while add, set, remove and clear
 * are final and always throw UnsupportedOperationException.
 */
package collections;

import java.util.AbstractList;

/**
 * A list that cannot be changed after it is built.
 */
public abstract class FixedList extends AbstractList<Object> {
    /**
     * Its size and index are both 0, so next and previous always throw and one instance can serve
     * every empty list.
     */
    public static final FixedListIterator EMPTY_ITERATOR = new FixedListIterator(new Object[0], 0, 0);

    @Override public final boolean add(Object o) { throw new UnsupportedOperationException(); }
    @Override public final Object set(int index, Object o) { throw new UnsupportedOperationException(); }
    @Override public final Object remove(int index) { throw new UnsupportedOperationException(); }
    @Override public final void clear() { throw new UnsupportedOperationException(); }
}
