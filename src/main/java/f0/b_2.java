package f0;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class b_2 implements Runnable {
    private final int kind;
    private final Function1 callback;
    private final Map event;

    public b_2(int kind, Function1 callback, Map event) {
        this.kind = kind;
        this.callback = callback;
        this.event = event;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 21 hands a registration event to the pending callback.
        if (this.kind == 21) {
            this.callback.invoke(this.event);
        }
    }
}
