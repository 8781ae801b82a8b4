/*
 * Holds a one-element KClass array referring to SessionClassRegistry itself.
 */
package app.session;

import kotlin.jvm.internal.ClassReference;
import kotlin.reflect.KClass;

public final class SessionClassRegistry {
    public static final KClass[] classes = new KClass[]{new ClassReference(SessionClassRegistry.class)};
}
