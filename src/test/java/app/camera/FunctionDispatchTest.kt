/*
 * Tests the functions that FunctionDispatch selects by kind. They cover formatting of arrays, map
 * entries, sort clauses and a media type filter, recording of failed call outcomes, and a
 * dispatcher check. Each case builds FunctionDispatch(kind) and applies it to a single argument.
 */
package app.camera

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class FunctionDispatchTest {
    private fun run(kind: Int, o: Any?) = FunctionDispatch(kind)(o)

    @Test
    fun nestedArraysPrintBracketed() {
        // Nested arrays are printed recursively as bracketed, comma-separated lists.
        assertEquals("[a, [b, c]]", run(0, arrayOf("a", arrayOf("b", "c"))))
    }

    @Test
    fun entriesOrderClausesAndMediaType() {
        val key = M0.c_2("name")
        // Kind 4 indents an entry by two spaces, and a byte array prints its signed elements.
        assertEquals("  name = [1, -1]", run(4, mapOf(key to byteArrayOf(1, -1)).entries.first()))
        assertEquals("  name = 7", run(4, mapOf(key to 7).entries.first()))
        assertEquals("name asc", run(18, r3.f_2("name", true)))
        assertEquals("name desc", run(18, r3.f_2("name", false)))
        // Kind 19 reads column and isAsc from a map and writes the direction in upper case, while
        // kind 18 writes it in lower case.
        assertEquals("id ASC", run(19, mapOf("column" to "id", "isAsc" to true)))
        assertEquals("id DESC", run(19, mapOf("column" to "id", "isAsc" to false)))
        try {
            // A map without a column key must throw NullPointerException.
            run(19, mapOf("isAsc" to true))
            throw AssertionError("missing column accepted")
        } catch (e: NullPointerException) {
        }
        assertEquals("media_type = 3", run(23, 3))
    }

    @Test
    fun callOutcomesReportOnlyFailures() {
        O5.B0_2.failures.clear()
        val boom = IllegalStateException("boom")
        // Kinds 6 to 10 return null whether or not an exception is given, but only with boom does
        // each add a "name: exception" line to failures, in kind order.
        for (kind in 6..10) assertNull(run(kind, O5.K0(null)))
        assertEquals(emptyList<String>(), O5.B0_2.failures)
        for (kind in 6..10) assertNull(run(kind, O5.K0(boom)))
        assertEquals(
            listOf("Analyzer.analyze", "DeviceOrientationManager.onDeviceOrientationChanged", "Observer.onChanged",
                "SystemServicesManager.onCameraError", "VideoRecordEventListener.onEvent").map { "$it: $boom" },
            O5.B0_2.failures,
        )
        // Cleared again so the shared list does not carry over into other tests.
        O5.B0_2.failures.clear()
    }

    @Test
    fun dispatcherKindAndUnlistedKinds() {
        // Kind 28 returns its argument only when it is a coroutine dispatcher and null otherwise,
        // while an unlisted kind such as 99 returns true.
        assertSame(Dispatchers.Default, run(28, Dispatchers.Default))
        assertNull(run(28, Job()))
        assertNull(run(28, null))
        assertEquals(true, run(99, "x"))
    }
}
