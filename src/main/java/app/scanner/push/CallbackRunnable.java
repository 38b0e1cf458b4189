package app.scanner.push;

import io.flutter.plugin.common.MethodChannel;

/**
 * Kinds 0 and 1 reply with a null success value. Every other kind calls notImplemented() on the result instead.
 */
public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final MethodChannel.Result callback;

    public CallbackRunnable(MethodChannel.Result callback, int i) {
        this.kind = i;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        MethodChannel.Result result = this.callback;
        switch (i) {
            case 0:
                result.success(null);
                return;
            case 1:
                result.success(null);
                return;
            default:
                result.notImplemented();
                return;
        }
    }
}
