package app.core

/**
 * One step that completes once; what waits for it runs when it completes, or at once after.
 */
class StepTracker {
    private var completed = false
    private val waiters = mutableListOf<() -> Unit>()

    @Synchronized
    fun isCompleted() = completed

    fun markCompleted() {
        val toRun = synchronized(this) {
            if (completed) return
            completed = true
            waiters.toList().also { waiters.clear() }
        }
        toRun.forEach { it() }
    }

    fun runAfterCompletion(todo: () -> Unit) {
        val done = synchronized(this) { completed.also { if (!it) waiters.add(todo) } }
        if (done) todo()
    }
}
