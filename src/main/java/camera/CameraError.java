/*
 * Checked camera exception with a numeric error code and a cause, which may be null.
 */
package camera;

public class CameraError extends Exception {
    public final int code;

    public CameraError(String message, int code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
