/*
 * Holds one shared A_2 default built from Object.class values and a single-element m_2 list, plus
 * a per-instance e_2 store and an AtomicReference that starts out holding null.
 */
package app.types;

import N2.A_2;
import N2.m_2;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import n0.e_2;

public final class MetadataCache {
    public static final A_2 DEFAULT_SPEC = new A_2(Object.class, Object.class, Object.class,
            Collections.singletonList(new m_2(Object.class, Object.class, Object.class,
                    Collections.emptyList(), new Z2.c_2(0), null)), null);
    public final e_2 store = new e_2(0);
    public final AtomicReference cached = new AtomicReference<>();
}
