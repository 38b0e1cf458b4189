/*
 * Pairs a capture request id with the camera error that failed it.
 */
package capture;

import camera.CameraError;

public class RequestFailure {
    public final int requestId;
    public final CameraError error;

    public RequestFailure(int requestId, CameraError error) {
        this.requestId = requestId;
        this.error = error;
    }
}
