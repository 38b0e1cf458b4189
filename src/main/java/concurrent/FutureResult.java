/*
 * Guava future that hands every operation to the wrapped future and replaces only toString, which
 * returns the label given at construction.
 */
package concurrent;

import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.ListenableFuture;

/** A listenable future named by a label. */
public class FutureResult extends ForwardingListenableFuture.SimpleForwardingListenableFuture<Object> {
    private final String label;

    public FutureResult(ListenableFuture<Object> delegate, String label) {
        super(delegate);
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
