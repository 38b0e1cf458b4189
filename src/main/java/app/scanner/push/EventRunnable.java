/*
 * Runnable that forwards a push event to Dart over a method channel when its kind is 2; with any
 * other kind, run does nothing.
 */
package app.scanner.push;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public final class EventRunnable implements Runnable {
    private final int type;
    private final int kind;
    private final MethodChannel sink;
    private final String payload;

    /**
     * All four values are fixed here and only read later by run.
     */
    public EventRunnable(int type, int kind, MethodChannel sink, String payload) {
        this.type = type;
        this.kind = kind;
        this.sink = sink;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 2 delivers an event to Dart as onEvent {type, payload}.
        if (this.kind == 2) {
            Map<String, Object> event = new HashMap<>();
            // The int type is boxed into the map, and a null payload is stored as null because
            // HashMap accepts null values.
            event.put("type", this.type);
            event.put("payload", this.payload);
            this.sink.invokeMethod("onEvent", event);
        }
    }
}
