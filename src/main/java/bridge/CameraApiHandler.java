/*
 * Links the camera API to a registrar whose instance manager maps identifiers to objects in a
 * plain HashMap.
 */
package bridge;

import java.util.HashMap;
import java.util.Map;

/** The camera API; its registrar's instance manager keeps the instances Dart created, by identifier. */
public class CameraApiHandler {
    public final Registrar registrar;

    public CameraApiHandler(Registrar registrar) {
        this.registrar = registrar;
    }

    public static class Registrar {
        public final InstanceManager instanceManager;

        public Registrar(InstanceManager instanceManager) {
            this.instanceManager = instanceManager;
        }
    }

    public static class InstanceManager {
        public final Map<Long, Object> instances = new HashMap<>();

        /**
         * Adding an identifier that is already present replaces the earlier object without error,
         * and subclasses may override add.
         */
        public void add(long identifier, Object instance) {
            instances.put(identifier, instance);
        }
    }
}
