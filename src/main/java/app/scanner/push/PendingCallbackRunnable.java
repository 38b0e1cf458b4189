/*
 * Runnable that hands its stored event map to a Kotlin callback when its kind is 21; with any
 * other kind, run does nothing.
 */
package app.scanner.push;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class PendingCallbackRunnable implements Runnable {
    private final int kind;
    private final Function1 callback;
    private final Map event;

    public PendingCallbackRunnable(int kind, Function1 callback, Map event) {
        this.kind = kind;
        this.callback = callback;
        this.event = event;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 21 hands a registration event to the pending callback.
        if (this.kind == 21) {
            // The callback receives the same map instance given to the constructor.
            this.callback.invoke(this.event);
        }
    }
}
