// Stand-in for a type-metadata library's spec of a type: its three types, members and extra.
package N2;

import java.util.List;

public final class A_2 {
    public final Class<?> a, b, c;
    public final List<?> d;
    public final Object e;

    public A_2(Class<?> a, Class<?> b, Class<?> c, List<?> d, Object e) {
        this.a = a; this.b = b; this.c = c; this.d = d; this.e = e;
    }
}
