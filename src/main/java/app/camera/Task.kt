/*
 * Wraps a suspending block, which the companion's execute runs once per call.
 */
package app.camera

class Task(private val work: suspend () -> Unit) {
    companion object {
        suspend fun execute(task: Task) = task.work()
    }
}
