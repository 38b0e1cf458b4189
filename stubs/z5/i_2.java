// Stand-in for Flutter's FlutterEngineCache: engines kept by id.
package z5;

import java.util.HashMap;
import java.util.Map;

public final class i_2 {
    private static final i_2 instance = new i_2();
    public final Map<String, c_2> a = new HashMap<>();

    public static i_2 a() {
        return instance;
    }

    public void b(String id, c_2 engine) {
        if (engine == null) {
            a.remove(id);
        } else {
            a.put(id, engine);
        }
    }
}
