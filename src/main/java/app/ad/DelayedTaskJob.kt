/*
 * Suspends for the given milliseconds, then runs the held task in the same coroutine.
 */
package app.ad

import kotlinx.coroutines.delay

class DelayedTaskJob(
    private val delayMillis: Long,
    private val task: Task
) {
    suspend fun run() {
        delay(delayMillis)
        task.run()
    }
}
