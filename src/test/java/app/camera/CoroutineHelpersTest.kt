/*
 * Tests the coroutine helpers that work with SharedResource, LockHolder and Task.
 * ReleaseAfterDelay should drop an unused resource only once. ResourceScope should hold the mutex
 * only while its block runs. SuspendCall should rerun its task on every call. Each test runs
 * inside runBlocking and tracks side effects through a one-element array or local flags.
 */
package app.camera

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import sync.LockHolder

class CoroutineHelpersTest {
    /**
     * Builds a resource holding "camera", with the given count and closed flag; its callback is
     * set from a lambda that increments calls[0].
     */
    private fun resource(refCount: Int, closed: Boolean, calls: IntArray) = SharedResource().also {
        it.resource = "camera"; it.refCount = refCount; it.closed = closed
        it.callback = L0.a_2 { calls[0]++ }
    }

    @Test
    fun releaseAfterDelayDropsUnusedResourceOnce() = runBlocking {
        val calls = IntArray(1)
        val r = resource(0, false, calls)
        // An unused, open resource is dropped and closed, and the callback runs once.
        ReleaseAfterDelay(r)()
        assertNull(r.resource)
        assertTrue(r.closed)
        assertEquals(1, calls[0])
        // The resource is now closed, so a second release must not run the callback again and the
        // count stays at 1.
        ReleaseAfterDelay(r)()
        assertEquals(1, calls[0])
    }

    @Test
    fun releaseAfterDelayLeavesResourceTakenAgain() = runBlocking {
        val calls = IntArray(1)
        val taken = resource(1, false, calls)
        // A reference count of 1 means the resource is in use, so the release keeps it open and
        // keeps its value.
        ReleaseAfterDelay(taken)()
        assertEquals("camera", taken.resource)
        assertFalse(taken.closed)
        val closed = resource(0, true, calls)
        // A resource that is already closed is left as it is, and neither case reaches the
        // callback.
        ReleaseAfterDelay(closed)()
        assertEquals("camera", closed.resource)
        assertEquals(0, calls[0])
    }

    @Test
    fun resourceScopeHoldsLockForBlock() = runBlocking {
        val holder = LockHolder()
        var heldInside = false
        // The block records whether the mutex is held while it runs; once the scope returns, the
        // lock must be free again.
        ResourceScope(holder) { heldInside = holder.lock.isLocked }(this)
        assertTrue(heldInside)
        assertFalse(holder.lock.isLocked)
    }

    @Test
    fun resourceScopeReleasesOnThrowAndSkipsWhenCancelled() = runBlocking {
        val holder = LockHolder()
        try {
            ResourceScope(holder) { throw IllegalStateException("x") }(this)
            fail()
        } catch (e: IllegalStateException) {
        }
        assertFalse(holder.lock.isLocked)
        var ran = false
        // With a Job that is already cancelled, the scope must throw CancellationException without
        // running the block or leaving the lock held.
        val cancelled = CoroutineScope(Job().apply { cancel() })
        try {
            ResourceScope(holder) { ran = true }(cancelled)
            fail()
        } catch (e: CancellationException) {
        }
        assertFalse(ran)
        assertFalse(holder.lock.isLocked)
    }

    @Test
    fun suspendCallRunsItsTaskEachTime() = runBlocking {
        var runs = 0
        // Each invocation runs the task again, so two calls give two runs.
        val call = SuspendCall(Task { runs++ })
        call()
        call()
        assertEquals(2, runs)
    }
}
