package task

import java.util.concurrent.ConcurrentHashMap

/**
 * The SDK's door to the system's job scheduler, which runs the work. It keeps the latest work
 * requested for each task, by the class of the task's options.
 */
class TaskScheduler {
    val scheduledTasks = ConcurrentHashMap<Class<*>, Any>()

    fun schedule(options: Any) {
        scheduledTasks[options.javaClass] = options
    }
}
