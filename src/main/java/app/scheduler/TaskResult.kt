package app.scheduler

/**
 * Handed in by whoever runs a task: the task reports that it is done, or that it should run again.
 */
interface TaskResult {
    fun success()

    fun retry()
}
