package camera;

import java.util.ArrayList;
import java.util.List;

/** The camera state, its observers and its listener (guarded by lock). */
public class CameraStateHolder {
    public final Object lock = new Object();
    public final Listener listener = new Listener();
    public final List<Object> observers = new ArrayList<>();
    public int currentValue;

    public static class Listener {
        public boolean enabled = true;

        public void disable() {
            enabled = false;
        }
    }
}
