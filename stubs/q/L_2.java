// Stand-in for the camera library's session holder: c, d parameter maps, e state, f config, each lazy.
package q;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class L_2 {
    public final Lazy c;
    public final Lazy d;
    public final Lazy e;
    public final Lazy f;

    public L_2(Object c, Object d, Object e, Object f) {
        this.c = LazyKt.lazyOf(c);
        this.d = LazyKt.lazyOf(d);
        this.e = LazyKt.lazyOf(e);
        this.f = LazyKt.lazyOf(f);
    }
}
