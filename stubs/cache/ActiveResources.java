package cache;

import java.lang.ref.ReferenceQueue;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for a cache of live resources held weakly: cleanupActiveReference(ref) drops an entry
 * once its resource is gone.
 */
public class ActiveResources {
    public final ReferenceQueue<Object> resourceReferenceQueue = new ReferenceQueue<>();
    public final Map<Object, ResourceWeakReference> activeEngineResources = new ConcurrentHashMap<>();

    public void put(Object key, Object resource) {
        activeEngineResources.put(key, new ResourceWeakReference(key, resource, resourceReferenceQueue));
    }

    public void cleanupActiveReference(ResourceWeakReference ref) {
        activeEngineResources.remove(ref.key, ref);
    }
}
