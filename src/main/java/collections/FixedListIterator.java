/*
 * Walks the first size slots of an array in both directions with a cursor index that sits between
 * elements: next reads items[index] then advances, and previous steps back then reads, so
 * alternating next and previous returns the same element.
 */
package collections;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Read-only iterator over an array slice; every change throws UnsupportedOperationException.
 */
public final class FixedListIterator implements ListIterator<Object> {
    private final Object[] items;
    private final int size;
    private int index;

    public FixedListIterator(Object[] items, int size, int index) {
        this.items = items;
        this.size = size;
        this.index = index;
    }

    @Override public boolean hasNext() { return index < size; }
    @Override public boolean hasPrevious() { return index > 0; }
    /**
     * For example, after two next calls index is 2, so nextIndex is 2 and previousIndex is 1.
     */
    @Override public int nextIndex() { return index; }
    @Override public int previousIndex() { return index - 1; }

    @Override
    public Object next() {
        if (!hasNext()) throw new NoSuchElementException();
        return items[index++];
    }

    @Override
    public Object previous() {
        if (!hasPrevious()) throw new NoSuchElementException();
        return items[--index];
    }

    /**
     * Every change operation throws, so the backing array is never written through the iterator.
     */
    @Override public void remove() { throw new UnsupportedOperationException(); }
    @Override public void set(Object o) { throw new UnsupportedOperationException(); }
    @Override public void add(Object o) { throw new UnsupportedOperationException(); }
}
