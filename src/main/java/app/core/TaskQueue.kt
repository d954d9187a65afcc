package app.core

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Runs posted tasks one at a time, in the order they were posted, on a thread of its own.
 */
class TaskQueue {
    private val executor = ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue())

    fun post(todo: () -> Unit) = executor.execute(todo)

    /**
     * Drops the tasks that have not started yet.
     */
    fun cancelAllTasks() = executor.queue.clear()
}
