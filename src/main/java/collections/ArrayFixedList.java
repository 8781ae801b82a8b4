/*
 * Read-only list over its own copy of a given array: get checks bounds before reading, and
 * iteration uses FixedListIterator, or the shared empty iterator when there are no items.
 */
package collections;

import java.util.ListIterator;

/**
 * FixedList backed by an array; EMPTY is the shared empty list.
 */
public final class ArrayFixedList extends FixedList {
    public static final ArrayFixedList EMPTY = new ArrayFixedList(new Object[0]);

    private final Object[] items;

    public ArrayFixedList(Object[] items) {
        // Cloning means later writes to the caller's array do not show in this list.
        this.items = items.clone();
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= items.length) throw new IndexOutOfBoundsException("index " + index);
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }

    @Override
    public ListIterator<Object> listIterator(int index) {
        return items.length == 0 ? EMPTY_ITERATOR : new FixedListIterator(items, items.length, index);
    }
}
