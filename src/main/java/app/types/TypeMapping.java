/*
 * Groups a raw Class, a target Class and an m_2 factory in three public final fields that only the
 * constructor assigns.
 */
package app.types;

import L2.m_2;

public final class TypeMapping {
    public final Class<?> rawType;
    public final Class<?> targetType;
    public final m_2 factory;

    public TypeMapping(Class<?> rawType, Class<?> targetType, m_2 factory) {
        this.rawType = rawType;
        this.targetType = targetType;
        this.factory = factory;
    }
}
