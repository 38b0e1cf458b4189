package app.scanner.push;

import io.flutter.plugin.common.MethodChannel;

/**
 * Answers a failed vivo registration with the provider 6 error map, the state as its text. The
 * plugin argument is not stored.
 */
public final class VivoFailureRunnable implements Runnable {
    public final MethodChannel.Result callback;
    public final int state;

    public VivoFailureRunnable(MethodChannel.Result callback, SystemPushPlugin systemPushPlugin, int state) {
        this.callback = callback;
        this.state = state;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.callback.success(SystemPushPlugin.buildErrorResult(6, true, true, String.valueOf(this.state)));
    }
}
