/*
 * Pairs a raw Class with a d value in two public final fields set once by the constructor.
 */
package app.types;

import L2.d;

public final class ClassBinding {
    public final Class<?> rawType;
    public final d binding;

    public ClassBinding(Class<?> rawType, d binding) {
        this.rawType = rawType;
        this.binding = binding;
    }
}
