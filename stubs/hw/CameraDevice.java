// Stands in for the camera device (Camera2/CameraX camera): a release closes it on its own executor.
package hw;

import concurrent.FutureResult;
import java.util.concurrent.Executor;
import support.FutureFactory;

public class CameraDevice {
    private final Executor closer;

    public CameraDevice(Executor closer) {
        this.closer = closer;
    }

    /** Settles once the closer has run the close. */
    public FutureResult release() {
        return FutureFactory.create(completer -> {
            closer.execute(() -> completer.set(null));
            return "CameraDevice-release";
        });
    }
}
