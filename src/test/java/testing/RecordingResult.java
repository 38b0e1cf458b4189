/*
 * Every callback increments calls before storing its data, so calls counts answers of all three
 * kinds and exposes a missing or doubled answer. Each later answer overwrites the fields set by
 * earlier ones.
 */
package testing;

import io.flutter.plugin.common.MethodChannel;

/** Records what a method call answered, as the Dart side would see it. */
public final class RecordingResult implements MethodChannel.Result {
    /**
     * Counts success, error and notImplemented together; the plugin tests poll it to learn that an
     * answer has arrived.
     */
    public int calls;
    public Object value;
    public String errorCode;
    public String errorMessage;
    public Object errorDetails;
    public boolean notImplemented;

    @Override
    public void success(Object result) {
        calls++;
        value = result;
    }

    @Override
    public void error(String code, String message, Object details) {
        calls++;
        // error leaves value untouched, so value still holds the last success.
        errorCode = code;
        errorMessage = message;
        errorDetails = details;
    }

    @Override
    public void notImplemented() {
        calls++;
        notImplemented = true;
    }
}
