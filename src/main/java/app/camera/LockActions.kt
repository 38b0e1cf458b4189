/*
 * Holds a suspending function value that locks whatever mutex it receives.
 */
package app.camera

import kotlinx.coroutines.sync.Mutex

object LockActions {
    val acquire: suspend (Mutex) -> Unit = { it.lock() }
}
