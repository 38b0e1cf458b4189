/*
 * Acts as a one-argument function whose behaviour is fixed at construction by kind. invoke casts
 * its argument to the type that kind expects, then formats it as text, reads a field, forwards it
 * to another call or returns a constant. An argument of the wrong type for the kind throws a cast
 * exception.
 */
package app.camera

import F.V0_2
import J0.k0_2
import O5.B0_2
import O5.K0
import W5.U_2
import W5.a0_2
import W5.e0_2
import android.content.Context
import android.util.Log
import d4.F_2
import e4.K_2
import y.m0_2
import java.io.File

class FunctionDispatch(val kind: Int) : (Any?) -> Any? {

    constructor(owner: B0_2, kind: Int) : this(kind)

    /**
     * Kinds 0 to 28 have their own branch; any other kind returns true, as kind 24 does.
     */
    override fun invoke(o: Any?): Any? {
        return when (kind) {
            // Arrays are rendered recursively with ", " separators, so arrayOf(1, arrayOf(2, 3))
            // becomes "[1, [2, 3]]"; anything else uses toString.
            0 -> if (o is Array<*>) o.joinToString(prefix = "[", postfix = "]") { FunctionDispatch(0)(it) as String } else o.toString()
            1 -> Unit
            2 -> { val f = o as File; k0_2(f.canonicalFile.absolutePath) }
            3 -> { o as Context; emptyList<Any?>() }
            4 -> {
                // Builds an indented "key = value" line from a map entry; byte-array values are
                // listed as signed decimals, so bytes 1 and 0xFF give "[1, -1]".
                val entry = o as Map.Entry<*, *>
                val value = entry.value
                val valueStr = if (value is ByteArray) {
                    val sb = StringBuilder()
                    sb.append("[")
                    value.forEachIndexed { index, byte ->
                        if (index > 0) sb.append(", ")
                        sb.append(byte.toString())
                    }
                    sb.append("]")
                    sb.toString()
                } else {
                    entry.value.toString()
                }
                "  ${(entry.key as M0.c_2).a} = $valueStr"
            }
            5 -> (o as V0_2).i
            // Kinds 6 to 10 pass a fixed label and k.c to B0_2.a only when k.d is true; k.c must
            // then be non-null or !! throws. Every one of them returns null.
            6 -> { val k = o as K0; if (k.d) B0_2.a("Analyzer.analyze", k.c!!); null }
            7 -> { val k = o as K0; if (k.d) B0_2.a("DeviceOrientationManager.onDeviceOrientationChanged", k.c!!); null }
            8 -> { val k = o as K0; if (k.d) B0_2.a("Observer.onChanged", k.c!!); null }
            9 -> { val k = o as K0; if (k.d) B0_2.a("SystemServicesManager.onCameraError", k.c!!); null }
            10 -> { val k = o as K0; if (k.d) B0_2.a("VideoRecordEventListener.onEvent", k.c!!); null }
            11 -> { val r = o as Result<*>?; null }
            12 -> { val r = o as Result<*>?; U_2.h; null }
            13 -> { val r = o as Result<*>?; a0_2.c; null }
            14 -> { val r = o as Result<*>?; e0_2.d; null }
            15 -> { val x = o as Void?; b0.h_2.b }
            16 -> "?"
            17 -> { o as m0_2?; null }
            18 -> { val f = o as r3.f_2; "${f.a} ${if (f.b) "asc" else "desc"}" }
            19 -> {
                val map = o as Map<*, *>
                // Both keys must hold values of these types or the cast throws; the clause uses
                // uppercase ASC or DESC, unlike kind 18.
                val column = map["column"] as String
                val isAsc = map["isAsc"] as Boolean
                "$column ${if (isAsc) "ASC" else "DESC"}"
            }
            20 -> "?"
            21 -> "?"
            22 -> { o as String; s3.e_2.a; "?" }
            23 -> K_2.f(o as Int?, "media_type = ")
            24 -> true
            25 -> {
                val e = o as Throwable?
                if (F_2.e("CXCP")) Log.d("CXCP", "setTorchIfRequired: torch control completed")
                Unit
            }
            26 -> {
                val e = o as Throwable?
                if (F_2.e("CXCP")) Log.d("CXCP", "setExternalFlashAeModeAsync: state3AControl.updateSignal completed")
                Unit
            }
            27 -> Unit
            // Yields null when the value is null or not a CoroutineDispatcher.
            28 -> { val v = o as kotlin.coroutines.CoroutineContext.Element?; v as? kotlinx.coroutines.CoroutineDispatcher }
            else -> true
        }
    }
}
