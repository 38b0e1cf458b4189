/*
 * Reports an exception to a Flutter result when posted as a Runnable. The constructor sets the
 * kind. The form that takes the plugin gives kind 0, which answers with a success carrying a
 * SystemPushPlugin.buildErrorResult map. The (exception, callback) form gives kind 1, which turns
 * the exception's type into a fixed error code and message through result.error.
 */
package app.scanner.push;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import scanner.AlreadyStarted;
import scanner.CameraError;
import scanner.NoCamera;

public final class ErrorReporter implements Runnable {
    public final int kind;
    public final MethodChannel.Result callback;
    public final Exception error;

    public ErrorReporter(Exception exc, MethodChannel.Result callback) {
        this.kind = 1;
        this.error = exc;
        this.callback = callback;
    }

    /**
     * The plugin argument is not stored; it only selects kind 0.
     */
    public ErrorReporter(MethodChannel.Result callback, SystemPushPlugin systemPushPlugin, Exception exc) {
        this.kind = 0;
        this.callback = callback;
        this.error = exc;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // The exception message goes in unchanged and may be null.
                Map buildErrorResult = SystemPushPlugin.buildErrorResult(3, true, true, this.error.getMessage());
                this.callback.success(buildErrorResult);
                return;
            default:
                Exception exc = this.error;
                MethodChannel.Result result = this.callback;
                // The type checks run in order. Any other exception, null included, falls through
                // to the generic code.
                if (exc instanceof AlreadyStarted) {
                    result.error("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "The scanner was already started.", null);
                    return;
                } else if (exc instanceof CameraError) {
                    result.error("MOBILE_SCANNER_CAMERA_ERROR", "An error occurred when opening the camera.", null);
                    return;
                } else if (exc instanceof NoCamera) {
                    result.error("MOBILE_SCANNER_NO_CAMERA_ERROR", "No cameras available.", null);
                    return;
                } else {
                    result.error("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null);
                    return;
                }
        }
    }
}
