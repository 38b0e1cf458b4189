// Stand-in for a small keyed store (an array map) made with an initial capacity.
package n0;

import java.util.HashMap;

public final class e_2 extends HashMap<Object, Object> {
    public e_2(int capacity) {
        super(capacity);
    }
}
