/*
 * Pairs a Class with its n_2 handler in two public final fields set once by the constructor.
 */
package app.types;

import L2.n_2;

public final class TypeAdapterEntry {
    public final Class<?> type;
    public final n_2 handler;

    public TypeAdapterEntry(Class<?> type, n_2 handler) {
        this.type = type;
        this.handler = handler;
    }
}
