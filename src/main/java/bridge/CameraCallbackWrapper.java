/*
 * Holds the camera API it was built for.
 */
package bridge;

public class CameraCallbackWrapper {
    public final CameraApiHandler api;

    public CameraCallbackWrapper(CameraApiHandler api) {
        this.api = api;
    }
}
