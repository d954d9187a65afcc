package observable

import app.core.IdGenerator
import scheduling.TaskScheduler
import timing.DebounceTask
import timing.Debouncer

/**
 * A null timer sends values straight through, counted by emitEvery.
 */
class Observer(val executor: Executor,
               val filters: MutableList<Filter>,
               val timer: Debouncer?,
               val emitEvery: Int) {

    var emitCount = 0

    fun onError(e: Throwable) {
        executor.onError(e)
    }

    private var lastValue: Any? = null

    /**
     * Filters run first, so rejected values never touch the timer or emitCount.
     */
    fun onNext(value: Any?) {
        if (!passesFilters(value)) return
        // With an interval set, emission is deferred to a scheduled task tagged with a fresh id
        timer?.apply {
            lastValue = value
            action = onEmitPending
            val id = IdGenerator.newId()
            taskId = id
            TaskScheduler.runDelayed(interval, DebounceTask(this, id))
        } ?: run {
            // With emitEvery 3, only every third value that passes the filters is forwarded.
            emitCount++
            if (emitEvery == emitCount) {
                emitCount = 0
                executor.onNext(value)
            }
        }
    }

    fun subscribe() {
        executor.onSubscribe?.invoke()
    }

    private val onEmitPending: () -> Unit = EmitPendingAction()

    /**
     * A null lastValue is never forwarded. A throw from onNext goes to onError, as it does for a
     * value sent straight through.
     */
    private inner class EmitPendingAction: () -> Unit {
        override fun invoke() {
            lastValue?.let {
                try {
                    executor.onNext(lastValue)
                } catch (e: Throwable) {
                    onError(e)
                }
            }
        }
    }

    private fun passesFilters(value: Any?): Boolean {
        for (filter in filters) {
            if (!filter.checker(value)) return false
        }
        return true
    }
}
