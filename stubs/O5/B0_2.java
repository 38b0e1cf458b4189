// Stand-in for the camera plugin's API registrar: reports a failed host call.
package O5;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class B0_2 {
    /** Each report as "method: throwable", in order. */
    public static final List<String> failures = new CopyOnWriteArrayList<>();

    public static void a(String method, Throwable t) {
        failures.add(method + ": " + t);
    }
}
