/*
 * Creates an object of a given class without running any constructor, by reaching sun.misc.Unsafe
 * through reflection. Each allocate call looks up the Unsafe singleton and its allocateInstance
 * method again. The one shared instance keeps no state.
 */
package app.camera.pigeon;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Allocates an instance without running any constructor (sun.misc.Unsafe); abstract types fail. */
public final class InstanceAllocator {
    public static final InstanceAllocator INSTANCE = new InstanceAllocator();

    private InstanceAllocator() {
    }

    public Object allocate(Class<?> clazz) throws Exception {
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field field = unsafeClass.getDeclaredField("theUnsafe");
        // theUnsafe is a private static field, so access must be opened before get(null) can read
        // it.
        field.setAccessible(true);
        Method allocateInstance = unsafeClass.getMethod("allocateInstance", Class.class);
        try {
            return allocateInstance.invoke(field.get(null), clazz);
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so callers see the allocation's own exception, such
            // as InstantiationException for an abstract class.
            throw (Exception) e.getCause();
        }
    }
}
