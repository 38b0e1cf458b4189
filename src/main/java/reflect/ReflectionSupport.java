package reflect;

import java.lang.reflect.Constructor;

/** Describes reflective members for error messages. */
public final class ReflectionSupport {
    public static final ReflectionSupport accessHelper = new ReflectionSupport();

    private ReflectionSupport() {
    }

    /** The declaring class's name and the parameter types' simple names, e.g. {@code a.B(int, String)}. */
    public static String describe(Constructor<?> constructor) {
        StringBuilder sb = new StringBuilder(constructor.getDeclaringClass().getName()).append('(');
        Class<?>[] types = constructor.getParameterTypes();
        for (int i = 0; i < types.length; i++) {
            sb.append(i == 0 ? "" : ", ").append(types[i].getSimpleName());
        }
        return sb.append(')').toString();
    }
}
