/*
 * Holds one shared future, already completed with null and labelled DONE, for callers that need a
 * finished result.
 */
package futures;

import com.google.common.util.concurrent.Futures;
import concurrent.FutureResult;

public final class CompletedFutures {
    /** Already completed with null. */
    public static final FutureResult DONE = new FutureResult(Futures.immediateFuture(null), "DONE");

    private CompletedFutures() {
    }
}
