/*
 * Suspending function object that forwards each call to Task.execute with its owner.
 */
package app.camera

class SuspendCall(private val owner: Task) {

    suspend operator fun invoke() {
        Task.execute(owner)
    }
}
