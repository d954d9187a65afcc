package timing

import app.core.TimeSpan

/**
 * Holds the latest action to run once [interval] has passed, and the id of the task that may run it.
 */
class Debouncer(val interval: TimeSpan) {
    @Volatile
    var action: (() -> Unit)? = null

    @Volatile
    var taskId = 0L
}

/**
 * Runs the debouncer's action only if no newer task has taken its place.
 */
class DebounceTask(private val debouncer: Debouncer, private val id: Long) : () -> Unit {
    override fun invoke() {
        if (debouncer.taskId == id) debouncer.action?.invoke()
    }
}
