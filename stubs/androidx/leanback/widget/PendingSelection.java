package androidx.leanback.widget;

/**
 * Stand-in for a leanback internal the served leanback 1.0.0 does not hold under any public name:
 * a pending selection (its position and the selected view) and its owner, whose listener is told
 * of the selection with onSelected(position, view).
 */
public class PendingSelection {
    /** Told of a selected child. */
    public interface Listener {
        void onSelected(Object position, Object view);
    }

    /** The owner with its listener. */
    public static final class Owner {
        public Listener listener;
    }

    public final Owner owner = new Owner();
    public Object position;
    public Object view;
}
