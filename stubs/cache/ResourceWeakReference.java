package cache;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/** Stand-in for a weak reference to a cached resource, with the key it is cached under. */
public class ResourceWeakReference extends WeakReference<Object> {
    public final Object key;

    public ResourceWeakReference(Object key, Object resource, ReferenceQueue<Object> queue) {
        super(resource, queue);
        this.key = key;
    }
}
