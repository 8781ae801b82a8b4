package app.session;

import reflect.ClassDescriptor;
import runtime.ClassRef;

/**
 * Exposes one descriptor, for this class itself.
 */
public final class SessionClassRegistry {
    public static final ClassDescriptor[] classes = new ClassDescriptor[]{new ClassRef(SessionClassRegistry.class)};
}
