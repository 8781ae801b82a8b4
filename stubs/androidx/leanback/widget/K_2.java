package androidx.leanback.widget;

/**
 * Stand-in for a leanback internal the served leanback 1.0.0 does not hold under any public name:
 * a pending selection (s the position, d the selected view) and its owner (y), whose listener (f)
 * is told of the selection with c(position, view).
 */
public class K_2 {
    /** Told of a selected child. */
    public interface Listener {
        void c(Object position, Object view);
    }

    /** The owner with its listener. */
    public static final class Owner {
        public Listener f;
    }

    public final Owner y = new Owner();
    public Object s;
    public Object d;
}
