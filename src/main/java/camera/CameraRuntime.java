/*
 * Bundles the camera services: a coordinator whose stop clears its running flag, a state holder
 * made on the first getValue, the repository, and the executor given at construction.
 */
package camera;

import device.CameraRepository;
import java.util.concurrent.Executor;

/** Runs the cameras: a coordinator, a lazily made state holder, the repository and the executor for callbacks. */
public class CameraRuntime {
    public final Coordinator coordinator = new Coordinator();
    public final LazyStateHolder lazyStateHolder = new LazyStateHolder();
    public final CameraRepository cameraRepository = new CameraRepository();
    public final Executor executor;

    public CameraRuntime(Executor executor) {
        this.executor = executor;
    }

    public static class Coordinator {
        /**
         * volatile, so a stop on one thread is seen by readers on other threads.
         */
        public volatile boolean running = true;

        public void stop() {
            running = false;
        }
    }

    public static class LazyStateHolder {
        private CameraStateHolder value;

        public synchronized boolean isInitialized() {
            return value != null;
        }

        /**
         * synchronized so that concurrent first calls create a single CameraStateHolder;
         * isInitialized reports whether any call has made it yet.
         */
        public synchronized Object getValue() {
            if (value == null) {
                value = new CameraStateHolder();
            }
            return value;
        }
    }
}
