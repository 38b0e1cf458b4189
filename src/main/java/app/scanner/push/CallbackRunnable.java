package app.scanner.push;

import I5.r_2;

/**
 * Kinds 0 and 1 reply with a null success value. Every other kind calls c() on the result instead.
 */
public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final r_2 callback;

    public CallbackRunnable(r_2 callback, int i) {
        this.kind = i;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        r_2 result = this.callback;
        switch (i) {
            case 0:
                result.b(null);
                return;
            case 1:
                result.b(null);
                return;
            default:
                result.c();
                return;
        }
    }
}
