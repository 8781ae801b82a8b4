package collect;

import java.util.AbstractList;

/** Stand-in for the immutable list of the media library: a fixed list; only the empty one is used. */
public final class FixedList<E> extends AbstractList<E> {
    public static final FixedList<Object> EMPTY = new FixedList<>(new Object[0]);

    private final Object[] items;

    private FixedList(Object[] items) {
        this.items = items;
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
