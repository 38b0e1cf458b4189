/*
 * Completes a Guava SettableFuture with a value or a failure. Each method returns false if the
 * future was already done, so only the first completion takes effect.
 */
package tasks;

import com.google.common.util.concurrent.SettableFuture;

/** Completes the future that support.FutureFactory made for it. */
public final class TaskCompleter {
    private final SettableFuture<Object> future;

    public TaskCompleter(SettableFuture<Object> future) {
        this.future = future;
    }

    public boolean set(Object value) {
        return future.set(value);
    }

    public boolean setException(Throwable t) {
        return future.setException(t);
    }
}
