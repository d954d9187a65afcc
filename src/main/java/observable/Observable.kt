package observable

import app.core.TimeSpan
import timing.Debouncer

abstract class Observable {

    val observers = mutableListOf<Observer>()

    /**
     * Builder settings are copied into each Observer at subscribe time.
     */
    private var filters = mutableListOf<Filter>()

    private var timer: Debouncer? = null

    private var emitEvery = 1

    fun withInterval(interval: TimeSpan): Observable {
        timer = Debouncer(interval)
        return this
    }

    fun withEmitEvery(emitEvery: Int): Observable {
        this.emitEvery = emitEvery
        return this
    }

    fun withFilter(checker: (value: Any?) -> Boolean): Observable {
        filters.add(Filter(checker))
        return this
    }

    /**
     * A throw from one observer's onNext goes to that observer's onError, and the others still
     * receive the value.
     */
    fun emit(value: Any?) {
        observers.forEach {
            try {
                it.onNext(value)
            } catch (e: Throwable) {
                it.onError(e)
            }
        }
    }

    /**
     * A new list is assigned rather than cleared, because the observer just built still holds the
     * old one.
     */
    open fun addObserver(observer: Observer) {
        filters = mutableListOf()
        timer = null
        emitEvery = 1
        observers.add(observer)
        try {
            observer.subscribe()
        } catch (e: Throwable) {
            observer.onError(e)
        }
    }

    fun subscribe(
        onSubscribe: (() -> Unit)? = null,
        onError: (Throwable) -> Unit,
        onNext: (Any?) -> Unit): Unit {
        val executor = Executor(onSubscribe, onNext, onError)
        addObserver(Observer(executor, filters, timer, emitEvery))
    }
}
