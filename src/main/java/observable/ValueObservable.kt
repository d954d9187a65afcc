package observable

class ValueObservable(@JvmField var value: Any? = null): Observable() {
    /**
     * A late subscriber gets the current value at once unless it is null. The value still passes
     * through that observer's filters.
     */
    override fun addObserver(observer: Observer) {
        super.addObserver(observer)
            value?.let {
                observer.onNext(it)
            }
    }

    fun setValue(newValue: Any?) {
        value = newValue
        emit(newValue)
    }
}
