package storage

import app.core.StepGate
import app.core.StepTracker
import app.core.TaskQueue
import ir.metrix.AutomationUserIdState

/**
 * Each queue is separate, so clearing one cancels only its own tasks and leaves the other two
 * running.
 */
internal class CoreLifecycle {
    internal val sessionQueue = TaskQueue()

    internal val cacheQueue = TaskQueue()

    internal val networkQueue = TaskQueue()

    // Tracks the automation user id states by their names
    internal val userIdStore = StepGate(AutomationUserIdState.values().map { it.name })

    /**
     * Marks by enum name, which matches the names the store was built from.
     */
    internal fun storeUserIdState(state: AutomationUserIdState) = userIdStore.completeStep(state.name)

    internal fun clearCacheQueue() = cacheQueue.cancelAllTasks()

    internal fun clearSessionQueue() = sessionQueue.cancelAllTasks()

    internal fun clearNetworkQueue() = networkQueue.cancelAllTasks()

    internal fun postToSessionQueue(todo: () -> Unit) = sessionQueue.post(todo)

    internal fun postToNetworkQueue(todo: () -> Unit) = networkQueue.post(todo)

    private val coreReady = StepTracker()

    /**
     * Runs todo once the core is ready, at once if it already is.
     */
    internal fun onReady(todo: () -> Unit) = coreReady.runAfterCompletion(todo)

    internal fun markReady() = coreReady.markCompleted()
}
