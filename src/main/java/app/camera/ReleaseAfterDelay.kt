package app.camera

import kotlinx.coroutines.delay

class ReleaseAfterDelay(private val owner: SharedResource) {

    suspend operator fun invoke() {
        delay(1000)
        // Releases only if nothing took the resource again during the delay.
        synchronized(owner.lock) {
            // Returning here also skips the callback, so it fires only when this call itself
            // closed the resource.
            if (owner.closed || owner.refCount != 0) return
            owner.resource = null
            owner.closed = true
        }
        (owner.callback as L0.a_2).b()
    }
}
