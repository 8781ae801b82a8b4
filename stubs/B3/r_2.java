package B3;

import java.lang.ref.ReferenceQueue;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import X1.b_2;

/** Stand-in for a cache of live resources held weakly: p(ref) drops an entry once its resource is gone. */
public class r_2 {
    public final ReferenceQueue<Object> z = new ReferenceQueue<>();
    public final Map<Object, b_2> active = new ConcurrentHashMap<>();

    public void put(Object key, Object resource) {
        active.put(key, new b_2(key, resource, z));
    }

    public void p(b_2 ref) {
        active.remove(ref.key, ref);
    }
}
