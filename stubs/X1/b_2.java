package X1;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/** Stand-in for a weak reference to a cached resource, with the key it is cached under. */
public class b_2 extends WeakReference<Object> {
    public final Object key;

    public b_2(Object key, Object resource, ReferenceQueue<Object> queue) {
        super(resource, queue);
        this.key = key;
    }
}
