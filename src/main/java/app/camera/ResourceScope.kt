/*
 * Runs a block while holding the holder's mutex, and releases the mutex once the block ends,
 * normally or by exception.
 */
package app.camera

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import sync.LockHolder
import kotlin.coroutines.startCoroutine
import kotlin.coroutines.suspendCoroutine

class ResourceScope(
    private val holder: LockHolder,
    private val block: suspend CoroutineScope.() -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A cancelled scope throws here, before the lock is taken.
        scope.coroutineContext.ensureActive()
        val lease = holder.lock as kotlinx.coroutines.sync.Mutex
        // Runs the acquire step on the lock and waits until it has finished.
        suspendCoroutine<Unit> { continuation -> LockActions.acquire.startCoroutine(lease, continuation) }
        try {
            // coroutineScope returns only after every child the block launched has finished, so
            // the lock is held until then.
            coroutineScope(block)
        } finally {
            lease.unlock()
        }
    }
}
