// Stand-in for a type-metadata library's member spec: its three types, parameters, flags and extra.
package N2;

import java.util.List;

public final class m_2 {
    public final Class<?> a, b, c;
    public final List<?> d;
    public final Z2.c_2 e;
    public final Object f;

    public m_2(Class<?> a, Class<?> b, Class<?> c, List<?> d, Z2.c_2 e, Object f) {
        this.a = a; this.b = b; this.c = c; this.d = d; this.e = e; this.f = f;
    }
}
